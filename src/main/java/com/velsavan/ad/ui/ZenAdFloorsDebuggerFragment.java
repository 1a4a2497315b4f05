/*
 * Shows the current ad floor table as a debug list. Once the view exists, it finds the list view
 * and binds an adapter built from the floors manager's nested map: one section per ad type, and
 * one row per slot giving the network name and ecpm. A Reload button at the top asks the floors
 * manager to reload. When the listener reports back, the whole item list is rebuilt and rebound on
 * the UI thread. If the partner manager or floors manager is not available, the list is left
 * empty.
 */
package com.velsavan.ad.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.velsavan.ad.AdManager;
import com.velsavan.ad.R;
import com.velsavan.ad.manager.AdFloorsManager;
import com.velsavan.ad.manager.AdPartnerManager;
import com.velsavan.ad.manager.loader.floors.AdFloorUnit;
import com.velsavan.ad.manager.loader.floors.AdFloors;
import com.velsavan.core.LogTool;
import com.velsavan.core.ui.ZenListViewAdapter;
import com.velsavan.core.ui.listview.BasicInfoItem;
import com.velsavan.core.ui.listview.ButtonItem;
import com.velsavan.core.ui.listview.ListItem;
import com.velsavan.core.ui.listview.SectionItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ZenAdFloorsDebuggerFragment extends Fragment {

    public ListView listView;
    /**
     * Builds a fresh item list and a new adapter on every call instead of updating the old
     * adapter. A null list view, as before onViewCreated has run, is skipped.
     */
    public void bindAdapter(ListView listView) {
        if (listView !=null){
            listView.setAdapter(new ZenListViewAdapter(buildItems(), getContext()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_zen_ad_floors_debugger, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Kept in a field so the reload callback can rebind the same list view later.
        listView = view.findViewById(R.id.ad_floors_debugger_list);
        bindAdapter(listView);
    }

    /**
     * Items come out as the Reload button, then each ad type's section followed by its slot rows.
     * Both levels follow the iteration order of the map from getFloors.
     */
    public List<ListItem> buildItems(){
        List<ListItem> items = new ArrayList<>();
        AdPartnerManager adPartnerManager = AdManager.getInstance().getPartnerManager();
        // Returning the empty list leaves the screen blank, and no Reload button is offered
        // either.
        if (adPartnerManager == null){
            LogTool.e("tortanix","AdPartnerManager not ready.");
            return items;
        }
        AdFloorsManager floorsManager = adPartnerManager.getFloorsManager();
        // Same early exit as above: with no floors manager there is nothing to show or reload.
        if(floorsManager == null){
            LogTool.e("tortanix","floorsManager is not valid.");
            return items;
        }
        items.add(new ButtonItem("Reload", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload result only triggers a rebuild; the adFloors argument is not used,
                // and the new rows are read again from getFloors.
                floorsManager.reload(new AdFloorsManager.FloorsListener() {
                    @Override
                    public void onFloorsLoaded(AdFloors adFloors) {
                        // The adapter must be set on the UI thread, so the rebind is posted there
                        // whenever reload reports back, unless the page has been left by then.
                        Activity activity = getActivity();
                        if (activity == null) return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded()) bindAdapter(listView);
                            }
                        });
                    }
                });
            }
        }));
        // The outer key is the ad type and the inner key is the slot id, so {"interstitial":
        // {"slotA": unit}} yields a section "interstitial" followed by a row titled "slotA".
        Map<String, Map<String, AdFloorUnit>> map = floorsManager.getFloors();
        for(Map.Entry<String,Map<String,AdFloorUnit>> adTypeEntry : map.entrySet()){
            String adType = adTypeEntry.getKey();
            items.add(new SectionItem(adType));
            Map<String, AdFloorUnit> slotsMap = adTypeEntry.getValue();
            for (Map.Entry<String,AdFloorUnit> adSlotEntry: slotsMap.entrySet()){
                String slotId = adSlotEntry.getKey();
                // %f uses the default locale and six decimal places, so an ecpm of 1.5 is shown as
                // 1.500000 in an English locale.
                String subTitle = String.format("networkName: %s, ecpm: %f", adSlotEntry.getValue().networkName, adSlotEntry.getValue().ecpm);
                items.add(new BasicInfoItem(slotId,subTitle, BasicInfoItem.BasicInfoStyle.SubTitle));
            }

        }

        return items;

    }
}
