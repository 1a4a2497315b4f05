/*
 * Shows the debug event log entries recorded for one provider, whose name comes from the fragment
 * arguments under "provider". Each rebuild reads that provider's logs from the TKDebugManager
 * singleton's recorder, wraps each in a TKEventLogListItem and installs a fresh
 * ZenListViewAdapter. Toolbar buttons rebuild the list, jump to its first or last row, or clear
 * that provider's logs and then rebuild.
 */
package com.velsavan.tracking.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.velsavan.core.ui.ZenListViewAdapter;
import com.velsavan.core.ui.listview.ListItem;
import com.velsavan.tracking.R;
import com.velsavan.tracking.manager.debug.TKDebugEventLog;
import com.velsavan.tracking.manager.debug.TKDebugManager;
import com.velsavan.tracking.ui.listview.TKEventLogListItem;

import java.util.ArrayList;
import java.util.List;

public class TKEventLogListFragment extends Fragment {
  // Event log list.
  ListView eventRecordsListView;
  /**
   * Replaced wholesale on every rebuild; no item is ever updated in place.
   */
  List<ListItem> eventLogItems;

  List<ListItem> buildEventLogList(String provider) {
    List<ListItem> items = new ArrayList<>();
    for (TKDebugEventLog eventLog :
        TKDebugManager.getInstance().getEventLogRecorder().getEventLogByProvider(provider)) {
      items.add(new TKEventLogListItem(eventLog));
    }
    return items;
  }

  String getProvider() {
    return getArguments().getString("provider");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_tk_eventloglist, null);
  }

  @Override
  public void onViewCreated(final View rootView, Bundle savedInstanceState) {
    super.onViewCreated(rootView, savedInstanceState);

    // Without a provider the list and buttons are never wired, so the view stays inert and rebuild
    // never runs with a null provider.
    if (getProvider() == null) { // No provider
      return;
    }

    // Setup list
    eventRecordsListView = rootView.findViewById(R.id.list_event_records);
    rebuild(rootView);

    // Setup functional buttons
    ImageButton btnRefresh = rootView.findViewById(R.id.btn_refresh);
    btnRefresh.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        rebuild(rootView);
      }
    });

    ImageButton btnGoToEnd = rootView.findViewById(R.id.btn_goto_end);
    btnGoToEnd.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // The count is read at click time, so it reflects the latest rebuild.
        eventRecordsListView.setSelection(eventRecordsListView.getCount() - 1);
      }
    });

    ImageButton btnGoToBegin = rootView.findViewById(R.id.btn_goto_begin);
    btnGoToBegin.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        eventRecordsListView.setSelection(0);
      }
    });

    ImageButton btnDelete = rootView.findViewById(R.id.btn_delete);
    btnDelete.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Clearing has to come before rebuild, or the list would be rebuilt from logs that are
        // still present.
        TKDebugManager.getInstance().getEventLogRecorder().clearEventLogByProvider(getProvider());
        rebuild(rootView);
      }
    });
  }

  void rebuild(View rootView) {
    eventLogItems = buildEventLogList(getProvider());
    // Setting a new adapter each time resets the list's scroll position to the top.
    eventRecordsListView.setAdapter(new ZenListViewAdapter(eventLogItems, getActivity()));
  }
}
