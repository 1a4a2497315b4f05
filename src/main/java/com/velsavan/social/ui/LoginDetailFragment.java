/*
 * Shows the debug properties of one login instance, chosen by the "loginType" int argument, and
 * redraws them when an EventBus LoginStatusChanged event arrives for that same instance.
 * onViewCreated sets the ListView, draws once and then registers for events. onDetach unregisters,
 * so refreshDebugItems runs only while listView is set.
 */
package com.velsavan.social.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.velsavan.core.LogTool;
import com.velsavan.core.ui.ZenListProperty;
import com.velsavan.core.ui.ZenListViewAdapter;
import com.velsavan.core.ui.listview.ListItem;
import com.velsavan.social.R;
import com.velsavan.social.SocialConstant;
import com.velsavan.social.SocialManager;
import com.velsavan.social.login.LoginEvents;
import com.velsavan.social.login.LoginInstance;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

public class LoginDetailFragment extends Fragment {
    public ListView listView;
    /**
     * Kept so that events can be filtered by identity; it stays null until a lookup succeeds.
     */
    public LoginInstance loginInstance;

    /**
     * Looks up the instance again on each call and installs a fresh adapter, so the shown rows
     * match the instance's current properties.
     */
    public final void refreshDebugItems() {
        if (getArguments() == null) {
            LogTool.e("tortanix", "Failed to get login instance by no arguments");
            return;
        }

        // Bundle.getInt returns 0 when the key is missing, so a missing argument becomes a lookup
        // of type 0.
        int type = getArguments().getInt("loginType");
        SocialManager socialManager = SocialManager.getInstance();
        LoginInstance li = socialManager.getLoginManager().getLoginInstance(type);

        if (li == null) {
            LogTool.e("tortanix", "Failed to get login instance by type: %s",
                    SocialConstant.LoginPlatform.fromInt(type));
            return;
        }

        loginInstance = li;

        List<ZenListProperty> loginProperties = li.getDebugProperties();
        List<ListItem> listItems = ListItem.createItemsFromProperties(loginProperties,
                getActivity());
        ZenListViewAdapter adapter = new ZenListViewAdapter(listItems, getContext());
        listView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_detail, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Guarded because registration happens in onViewCreated, which may not have run before the
        // fragment detaches.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, which the adapter update requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStatusChanged(LoginEvents.LoginStatusChanged event) {
        // Reference comparison: events for any other login instance are ignored.
        if (event.loginInstance != loginInstance) {
            return;
        }

        // refresh debug info.
        refreshDebugItems();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = view.findViewById(R.id.list_detail_items);
        refreshDebugItems();

        // onViewCreated can run again while the fragment stays attached, and EventBus throws when
        // the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
