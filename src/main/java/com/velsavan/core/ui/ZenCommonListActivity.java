package com.velsavan.core.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.velsavan.core.LogTool;
import com.velsavan.core.R;
import com.velsavan.core.ui.listview.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen that shows a list of ListItems under a title.
 */
public class ZenCommonListActivity extends AppCompatActivity {
    private static final String EXTRA_TITLE = "title";
    // The items hold listeners, which cannot go into an Intent, so the screen takes them from here.
    private static List<?> pendingItems = new ArrayList<>();

    public static void startCommonListActivity(List<?> items, String title, Activity activity) {
        if (activity == null) {
            LogTool.e("startCommonListActivity failed, activity is null.");
            return;
        }
        pendingItems = items;
        Intent intent = new Intent(activity, ZenCommonListActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_common_listview);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        ListView listView = findViewById(R.id.list_view);
        listView.setAdapter(new ZenListViewAdapter((List<ListItem>) pendingItems, this));
    }
}
