/*
 * A header row holding one title, shown in the section layout; ZenModuleIssuesFragment uses it to
 * head the issue list.
 */
package com.velsavan.core.ui.listview;

import android.view.View;
import android.widget.TextView;

import com.velsavan.core.R;

/** A section header row. */
public class SectionItem extends ListItem {
    private final String title;

    public SectionItem(String title) {
        this.title = title;
    }

    @Override
    public int getLayoutId() {
        return R.layout.listitem_section;
    }

    @Override
    public void bindView(View view) {
        ((TextView) view.findViewById(R.id.section_title)).setText(title);
    }
}
