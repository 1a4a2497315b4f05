package com.velsavan.ad.ui.listviewadapter;

import android.view.View;

import com.velsavan.core.ui.listview.CheckBoxItem;

/** The banner's show switch on its runtime page; the listener hears each change. */
public class ShowBannerCheckBoxItem extends CheckBoxItem {
    public interface OnCheckedListener {
        void onChecked(View view, boolean isChecked);
    }

    public ShowBannerCheckBoxItem(boolean checked, OnCheckedListener listener) {
        super("Show banner", checked, (view, isChecked) -> {
            listener.onChecked(view, isChecked);
            return null;
        });
    }
}
