package com.velsavan.social.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.velsavan.core.ui.ZenListViewAdapter;
import com.velsavan.core.ui.listview.ListItem;
import com.velsavan.social.R;
import com.velsavan.social.SocialManager;

import java.util.List;
import java.util.Map;

/**
 * Lists the login manager's debug items. The list is built once per view creation and is not
 * refreshed on login status changes.
 */
public class LoginDebugFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_debug, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ListView debugListView = view.findViewById(R.id.list_login_debug);
        SocialManager currentSocialManager = SocialManager.getInstance();

        // current login状态
        Map<String, String> currentLoginProperties = currentSocialManager.getLoginManager().getDebugItems();
        // The map becomes list rows; the map's iteration order decides the row order.
        List<ListItem> listItems = ListItem.createItemsFromProperties(currentLoginProperties, getActivity());
        ZenListViewAdapter adapter = new ZenListViewAdapter(listItems, getContext());
        debugListView.setAdapter(adapter);
    }
}
