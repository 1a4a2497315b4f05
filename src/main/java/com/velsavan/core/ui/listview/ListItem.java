package com.velsavan.core.ui.listview;

import android.app.Activity;
import android.view.View;

import com.velsavan.core.LogTool;
import com.velsavan.core.ui.ZenListProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a ZenListViewAdapter: the layout it is drawn with and how its views are filled.
 */
public abstract class ListItem {
    public abstract int getLayoutId();

    /** Fills a row freshly inflated from getLayoutId(). */
    public abstract void bindView(View view);

    /**
     * One row per property: a checkbox row when it has a checked state, a button row when it has
     * an action (called with the button and the given activity), else a name and value row.
     */
    public static List<ListItem> createItemsFromProperties(List<ZenListProperty> properties, final Activity activity) {
        List<ListItem> items = new ArrayList<>();
        for (final ZenListProperty property : properties) {
            if (property.checked != null) {
                items.add(new CheckBoxItem(property.name, property.checked, property.action));
            } else if (property.action != null) {
                items.add(new ButtonItem(property.name, property.value, property.buttonText, view -> {
                    try {
                        property.action.call(view, activity);
                    } catch (Exception e) {
                        LogTool.e("tortanix", "list action %s failed: %s", property.name, e);
                    }
                }));
            } else {
                items.add(new BasicInfoItem(property.name, property.value));
            }
        }
        return items;
    }
}
