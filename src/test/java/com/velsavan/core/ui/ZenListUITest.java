package com.velsavan.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.velsavan.core.R;
import com.velsavan.core.ui.listview.BasicInfoItem;
import com.velsavan.core.ui.listview.ButtonItem;
import com.velsavan.core.ui.listview.CheckBoxItem;
import com.velsavan.core.ui.listview.ListItem;
import com.velsavan.core.ui.listview.SectionItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZenListUITest {
    private final List<String> calls = new ArrayList<>();

    private ListView openList(List<?> items, String title) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ZenCommonListActivity.startCommonListActivity(items, title, caller);
        Intent started = shadowOf(caller).getNextStartedActivity();
        ZenCommonListActivity list = Robolectric.buildActivity(ZenCommonListActivity.class, started).setup().get();
        assertEquals(title, list.getTitle().toString());
        ListView listView = list.findViewById(R.id.list_view);
        listView.measure(0, 0);
        listView.layout(0, 0, 1000, 5000);
        return listView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void commonListShowsEachKindOfRowAndRunsItsAction() {
        List<Object> items = new ArrayList<>();
        items.add(new SectionItem("Debug Ad"));
        items.add(new BasicInfoItem("slot", "ecpm: 1.5", BasicInfoItem.BasicInfoStyle.SubTitle));
        items.add(new ButtonItem("Trigger AdOpened", v -> calls.add("opened by " + UIHelper.getActivityByView(v).getClass().getSimpleName())));
        items.add(new CheckBoxItem("Verbose", false, (v, checked) -> calls.add("verbose " + checked)));
        ListView listView = openList(items, "Debug Ad interstitial");

        assertEquals(4, listView.getChildCount());
        assertEquals("Debug Ad", text(listView.getChildAt(0), R.id.section_title));
        assertEquals("ecpm: 1.5", text(listView.getChildAt(1), R.id.subtitle));
        Button button = listView.getChildAt(2).findViewById(R.id.button);
        assertEquals("Trigger AdOpened", button.getText().toString());
        assertEquals(View.GONE, listView.getChildAt(2).findViewById(R.id.title).getVisibility());
        button.performClick();
        ((CheckBox) listView.getChildAt(3).findViewById(R.id.checkbox)).performClick();
        assertEquals(Arrays.asList("opened by ZenCommonListActivity", "verbose true"), calls);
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
            rows[i] = listView.getAdapter().getView(i, null, listView);
        }

        assertEquals("userId", text(rows[0], R.id.title));
        assertEquals("42", text(rows[0], R.id.detail));
        assertEquals("false", text(rows[1], R.id.detail));
        assertEquals("Login", text(rows[1], R.id.button));
        rows[1].findViewById(R.id.button).performClick();
        // A failing action is logged and the list stays usable.
        assertEquals("get user info", text(rows[2], R.id.button));
        rows[2].findViewById(R.id.button).performClick();
        CheckBox checkBox = rows[3].findViewById(R.id.checkbox);
        assertEquals(true, checkBox.isChecked());
        checkBox.performClick();
        assertEquals(Arrays.asList("login true", "enhance false"), calls);
        assertSame(activity, UIHelper.getActivityByView(rows[0]));
    }
}
