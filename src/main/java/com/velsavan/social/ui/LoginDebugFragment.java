/*
 * Debug screen that lists the login manager's debug properties in a ListView. The list is built
 * once in onViewCreated and is not refreshed afterwards.
 */
package com.velsavan.social.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.velsavan.core.ui.ZenListProperty;
import com.velsavan.core.ui.ZenListViewAdapter;
import com.velsavan.core.ui.listview.ListItem;
import com.velsavan.social.R;
import com.velsavan.social.SocialManager;

import java.util.List;

public class LoginDebugFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_login_debug, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ListView debugListView = view.findViewById(R.id.list_login_debug);
        SocialManager currentSocialManager = SocialManager.getInstance();

        // current login状态
        List<ZenListProperty> currentLoginProperties = currentSocialManager.getLoginManager().getDebugItems();
        // The properties become list rows, in getDebugItems' order (the instances map's iteration order).
        List<ListItem> listItems = ListItem.createItemsFromProperties(currentLoginProperties, getActivity());
        // The adapter keeps the row list built above, so a later change in login state shows only
        // after the view is created again.
        ZenListViewAdapter adapter = new ZenListViewAdapter(listItems, getContext());
        debugListView.setAdapter(adapter);
    }
}
