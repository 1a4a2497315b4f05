/*
 * Builds the tracking debug screen from the providers registered with TKManager, reading them once
 * at creation. Each provider gets a section header with its name and SDK version and an Event log
 * button, plus a Package queue button when it has a debug view. A tapped Event log button swaps a
 * TKEventLogListFragment for that provider into the detail container.
 */
package com.velsavan.tracking.ui;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.velsavan.core.ui.ZenListViewAdapter;
import com.velsavan.core.ui.listview.ButtonItem;
import com.velsavan.core.ui.listview.ListItem;
import com.velsavan.core.ui.listview.SectionItem;
import com.velsavan.tracking.R;
import com.velsavan.tracking.manager.TKManager;
import com.velsavan.tracking.model.bo.TKProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracking debug screen: the registered providers, each with its event log (shown below the
 * list) and, when it has one, its own debug view (the HTTP providers' package queue).
 */
public class TKDebugActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tk_debug);

        List<ListItem> items = new ArrayList<>();
        for (TKProvider provider : TKManager.getInstance().getRegisteredProviders()) {
            items.add(new SectionItem(provider.getProviderName() + " <" + provider.getSDKVersion() + ">"));
            items.add(new ButtonItem("Event log", view -> showEventLog(provider.getProviderName())));
            if (provider.hasDebugView()) {
                // Only providers whose hasDebugView is true get this button. It passes this
                // activity so the provider can start its own screen from it.
                items.add(new ButtonItem("Package queue", view -> provider.showDebugView(this)));
            }
        }
        ((ListView) findViewById(R.id.list_event_providers)).setAdapter(new ZenListViewAdapter(items, this));
    }

    void showEventLog(String provider) {
        Bundle args = new Bundle();
        args.putString("provider", provider);
        TKEventLogListFragment fragment = new TKEventLogListFragment();
        fragment.setArguments(args);
        // replace rather than add, so the detail container holds one provider's log at a time. The
        // provider name travels in the arguments under the key "provider".
        getSupportFragmentManager().beginTransaction().replace(R.id.provider_detail, fragment).commit();
    }
}
