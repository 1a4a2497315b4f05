/*
 * Builds one list, a floors button followed by each ad type's debug items from AdManager's manager
 * for that type, and shows it through ZenListViewAdapter. The items are built once for each view,
 * and each row reads what it shows when it is bound.
 */
package com.velsavan.ad.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.velsavan.ad.AdManager;
import com.velsavan.ad.R;
import com.velsavan.core.ui.ZenListViewAdapter;
import com.velsavan.core.ui.listview.ButtonItem;
import com.velsavan.core.ui.listview.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad debug screen's first page: the floors entry, then each ad type with its placements; a
 * placement opens its runtime page.
 */
public class ZenAdRuntimeFragment extends Fragment {
    /**
     * Sets the order of the sections, and each name is passed to getAdTypeManager unchanged.
     */
    private static final String[] AD_TYPES = {"interstitial", "rewardedVideo", "appOpen", "banner"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment attaches the view itself, so attachToRoot is false.
        return inflater.inflate(R.layout.fragment_zen_ad_runtime, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<ListItem> items = new ArrayList<>();
        items.add(new ButtonItem(getString(R.string.ad_floors_debugger), "Open",
                button -> Navigation.findNavController(button).navigate(R.id.fragment_zen_ad_floors_debugger)));
        for (String adType : AD_TYPES) {
            items.addAll(AdManager.getInstance().getAdTypeManager(adType).createDebugUIItems(true));
        }
        ((ListView) view.findViewById(R.id.runtime_listview)).setAdapter(new ZenListViewAdapter(items, getContext()));
    }
}
