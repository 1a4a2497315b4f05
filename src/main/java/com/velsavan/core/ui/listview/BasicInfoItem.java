/*
 * A row of one or two texts whose style picks both the layout and the view the detail goes into.
 */
package com.velsavan.core.ui.listview;

import android.view.View;
import android.widget.TextView;

import com.velsavan.core.R;

/** A title with its value, beside it (Detail) or below it (SubTitle). */
public class BasicInfoItem extends ListItem {
    public enum BasicInfoStyle {
        Detail,
        SubTitle,
    }

    private final String title;
    private final String detail;
    private final BasicInfoStyle style;

    /**
     * Two-argument rows default to Detail.
     */
    public BasicInfoItem(String title, String detail) {
        this(title, detail, BasicInfoStyle.Detail);
    }

    public BasicInfoItem(String title, String detail, BasicInfoStyle style) {
        this.title = title;
        this.detail = detail;
        this.style = style;
    }

    @Override
    public int getLayoutId() {
        return style == BasicInfoStyle.SubTitle ? R.layout.listitem_basicinfo_2 : R.layout.listitem_basicinfo;
    }

    @Override
    public void bindView(View view) {
        ((TextView) view.findViewById(R.id.title)).setText(title);
        // The style decides both the layout and this id, so the two stay paired; a layout without
        // the chosen id would make findViewById return null.
        int detailId = style == BasicInfoStyle.SubTitle ? R.id.subtitle : R.id.detail;
        ((TextView) view.findViewById(detailId)).setText(detail);
    }
}
