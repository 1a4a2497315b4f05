/*
 * A checkbox row that keeps its own current state, so a row bound again shows the latest choice
 * rather than the first.
 */
package com.velsavan.core.ui.listview;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velsavan.core.LogTool;
import com.velsavan.core.R;
import com.velsavan.core.ui.ZenCallable;

/** A titled checkbox; each change calls the action with the checkbox and its new state. */
public class CheckBoxItem extends ListItem {
    private final String title;
    private boolean checked;
    private final ZenCallable<View, Boolean> action;

    public CheckBoxItem(String title, boolean checked, ZenCallable<View, Boolean> action) {
        this.title = title;
        this.checked = checked;
        this.action = action;
    }

    @Override
    public int getLayoutId() {
        return R.layout.listitem_checkbox;
    }

    @Override
    public void bindView(View view) {
        ((TextView) view.findViewById(R.id.title)).setText(title);
        CheckBox checkBox = view.findViewById(R.id.checkbox);
        // Set before the listener is attached, so binding does not call the action.
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            checked = isChecked;
            // A failing action is logged with the title and not rethrown, so the box and the
            // stored state keep the new value.
            try {
                action.call(buttonView, isChecked);
            } catch (Exception e) {
                LogTool.e("tortanix", "checkbox %s action failed: %s", title, e);
            }
        });
    }
}
