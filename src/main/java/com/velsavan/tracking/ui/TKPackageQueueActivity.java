/*
 * Shows a package queue handed over in the starting intent. The extras supply the provider name,
 * its URL and a serialized list of packages, and each package's JSON becomes one numbered row.
 */
package com.velsavan.tracking.ui;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velsavan.core.ui.ZenListViewAdapter;
import com.velsavan.core.ui.listview.BasicInfoItem;
import com.velsavan.core.ui.listview.ListItem;
import com.velsavan.tracking.R;
import com.velsavan.tracking.serializable.TKPackage;

import java.util.ArrayList;
import java.util.List;

/**
 * An HTTP provider's package queue as it was when the screen was opened: the provider, its URL,
 * and each package still waiting to be sent.
 */
public class TKPackageQueueActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tk_packagequeue);

        Bundle extras = getIntent().getExtras();
        // The starting intent must carry extras holding a List of TKPackage under packageList.
        // Without them the lines below fail, and the unchecked cast checks nothing until an
        // element is read.
        List<TKPackage> packages = (List<TKPackage>) extras.getSerializable("packageList");
        ((TextView) findViewById(R.id.provider_name)).setText(extras.getString("providerName") + ": " + extras.getString("url"));
        ((TextView) findViewById(R.id.pack_count)).setText(packages.size() + " packages queued");
        List<ListItem> items = new ArrayList<>();
        for (int i = 0; i < packages.size(); i++) {
            // Rows are numbered from 1 in queue order, so the package at index 0 is shown as #1.
            items.add(new BasicInfoItem("#" + (i + 1), packages.get(i).getJson(), BasicInfoItem.BasicInfoStyle.SubTitle));
        }
        ((ListView) findViewById(R.id.list_package_queue)).setAdapter(new ZenListViewAdapter(items, this));
    }
}
