/*
 * Header row for one ad type: the type name as the title and, under it, the getAdInfo text of
 * AdManager's manager for that type.
 */
package com.velsavan.ad.ui.listviewadapter;

import android.view.View;
import android.widget.TextView;

import com.velsavan.ad.AdManager;
import com.velsavan.ad.R;
import com.velsavan.core.ui.listview.ListItem;

/** An ad type's header row: its name and its manager's summary. */
public class AdTypeListItem extends ListItem {
    private final String adType;

    public AdTypeListItem(String adType) {
        this.adType = adType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.listitem_adtype;
    }

    /**
     * The manager is looked up by the stored type name on every bind, so the summary is current
     * when the row is drawn.
     */
    @Override
    public void bindView(View view) {
        ((TextView) view.findViewById(R.id.listitem_title)).setText(adType);
        ((TextView) view.findViewById(R.id.listitem_adtype_detail)).setText(AdManager.getInstance().getAdTypeManager(adType).getAdInfo());
    }
}
