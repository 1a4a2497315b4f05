/*
 * Turns four ZenListProperty values into list items: a plain value, a button, a button whose
 * action throws, and a checkbox. It renders them through ZenListViewAdapter in a ListView of a
 * Robolectric activity, then checks the row texts and clicks each control. Every action appends to
 * the shared calls list, so the single comparison at the end checks both which actions ran and
 * their order.
 */
package com.velsavan.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.velsavan.core.R;
import com.velsavan.core.ui.listview.ListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZenListUITest {
    /**
     * Appended to by the property actions; the throwing action fails before adding, so it leaves
     * no entry.
     */
    private final List<String> calls = new ArrayList<>();

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void propertiesBecomeRowsWhoseActionsGetTheActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ZenListProperty> properties = Arrays.asList(
                new ZenListProperty("userId", "42"),
                new ZenListProperty("isLoggedIn", "false", "Login", (v, a) -> calls.add("login " + (a == activity))),
                new ZenListProperty("getUserInfo", "get user info", (v, a) -> { throw new IllegalStateException("offline"); }),
                new ZenListProperty("apiEnhanceEnabled", "true", true, (v, on) -> calls.add("enhance " + on)));
        List<ListItem> items = ListItem.createItemsFromProperties(properties, activity);
        ListView listView = new ListView(activity);
        listView.setAdapter(new ZenListViewAdapter(items, activity));
        View[] rows = new View[4];
        for (int i = 0; i < 4; i++) {
            // Each row is requested with no view to reuse, so the four rows are separate views
            // that can be clicked independently.
            rows[i] = listView.getAdapter().getView(i, null, listView);
        }

        assertEquals("userId", text(rows[0], R.id.title));
        assertEquals("42", text(rows[0], R.id.detail));
        assertEquals("false", text(rows[1], R.id.detail));
        assertEquals("Login", text(rows[1], R.id.button));
        // The action receives the hosting activity, so this click records "login true".
        rows[1].findViewById(R.id.button).performClick();
        // A failing action is logged and the list stays usable.
        assertEquals("get user info", text(rows[2], R.id.button));
        rows[2].findViewById(R.id.button).performClick();
        CheckBox checkBox = rows[3].findViewById(R.id.checkbox);
        assertEquals(true, checkBox.isChecked());
        // The checkbox starts checked from the "true" value; one click turns it off, and its
        // action receives false.
        checkBox.performClick();
        assertEquals(Arrays.asList("login true", "enhance false"), calls);
        // A row with no action still lets the helper find the activity that shows it.
        assertSame(activity, UIHelper.getActivityByView(rows[0]));
    }
}
