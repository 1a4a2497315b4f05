package com.velsavan.core.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velsavan.core.ui.listview.ListItem;

import java.util.List;

/**
 * Shows list items in a ListView, each row inflated from its item's own layout.
 */
public class ZenListViewAdapter extends BaseAdapter {
    private final List<ListItem> items;
    private final LayoutInflater inflater;

    public ZenListViewAdapter(List<ListItem> items, Context context) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Items may use different layouts, so each row is inflated fresh rather than recycled.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItem item = items.get(position);
        View view = inflater.inflate(item.getLayoutId(), parent, false);
        item.bindView(view);
        return view;
    }
}
