/*
 * Reads the partner, id, eCPM and bidding flag from the instance's adunit, and the status from
 * getStatus, each time the row is bound. A row that is bound again therefore shows the current
 * status.
 */
package com.velsavan.ad.ui.listviewadapter;

import android.view.View;
import android.widget.TextView;

import com.velsavan.ad.R;
import com.velsavan.ad.model.bo.AdInstance;
import com.velsavan.core.ui.listview.ListItem;

/** A cached instance's row: partner, adunit id, eCPM, bidding or not, status. */
public class AdInstanceItem extends ListItem {
    private final AdInstance adInstance;

    public AdInstanceItem(AdInstance adInstance) {
        this.adInstance = adInstance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.listitem_adinstance;
    }

    @Override
    public void bindView(View view) {
        ((TextView) view.findViewById(R.id.adunit_partner)).setText(adInstance.adunit.partner);
        ((TextView) view.findViewById(R.id.adunit_id)).setText(adInstance.adunit.id);
        ((TextView) view.findViewById(R.id.ecpm)).setText(String.valueOf(adInstance.adunit.ecpm));
        ((TextView) view.findViewById(R.id.isbidding)).setText(adInstance.adunit.isBidding ? "bidding" : "");
        ((TextView) view.findViewById(R.id.status)).setText(adInstance.getStatus().toString());
    }
}
