/*
 * Binds the placement's slot as the title and a cached-count detail. A click opens the placement's
 * runtime page with its ad type and slot as arguments.
 */
package com.velsavan.ad.ui.listviewadapter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.velsavan.ad.R;
import com.velsavan.ad.model.bo.Placement;
import com.velsavan.core.ui.listview.ListItem;

/** A placement's row: its slot and cached count; it opens the placement's runtime page. */
public class PlacementListItem extends ListItem {
    protected final Placement placement;

    public PlacementListItem(Placement placement) {
        this.placement = placement;
    }

    @Override
    public int getLayoutId() {
        return R.layout.listitem_adplacement;
    }

    protected String getDetail() {
        // For example, 3 cached on a disabled placement gives "3 cached, disabled", and an enabled
        // one gives just "3 cached". Subclasses build on this text.
        return String.format("%d cached%s", placement.getCachedCount(), placement.isEnabled() ? "" : ", disabled");
    }

    @Override
    public void bindView(View view) {
        ((TextView) view.findViewById(R.id.listitem_placement_title)).setText(placement.getSlot());
        ((TextView) view.findViewById(R.id.listitem_placement_detail)).setText(getDetail());
        // The listener is set again on every bind, so a reused row opens the placement it now
        // shows.
        view.setOnClickListener(row -> {
            Bundle args = new Bundle();
            args.putString("adType", placement.getAdType());
            args.putString("adSlot", placement.getSlot());
            Navigation.findNavController(row).navigate(R.id.fragment_zen_ad_runtime_placement, args);
        });
    }
}
