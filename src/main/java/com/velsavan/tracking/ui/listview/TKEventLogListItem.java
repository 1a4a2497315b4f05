/*
 * Wraps one TKDebugEventLog entry as a list row. It names the row layout, and on binding copies
 * the entry's name, formatted time and parameters into that layout's text views.
 */
package com.velsavan.tracking.ui.listview;

import android.view.View;
import android.widget.TextView;

import com.velsavan.core.ui.listview.ListItem;
import com.velsavan.tracking.R;
import com.velsavan.tracking.manager.debug.TKDebugEventLog;

import java.text.DateFormat;
import java.util.Date;

/** A row of the event log: the event's name, when it was tracked, and its parameters. */
public class TKEventLogListItem extends ListItem {
    private final TKDebugEventLog eventLog;

    public TKEventLogListItem(TKDebugEventLog eventLog) {
        this.eventLog = eventLog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.listitem_tkeventloglistitem;
    }

    /**
     * The timestamp is read as milliseconds since the epoch and formatted in the device's default
     * date-time style and locale.
     */
    @Override
    public void bindView(View view) {
        ((TextView) view.findViewById(R.id.event_name)).setText(eventLog.eventName);
        ((TextView) view.findViewById(R.id.timestamp)).setText(DateFormat.getDateTimeInstance().format(new Date(eventLog.timestamp)));
        ((TextView) view.findViewById(R.id.event_params)).setText(eventLog.params);
    }
}
