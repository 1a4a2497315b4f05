/*
 * Debug page for one ad placement, picked by the "adType" and "adSlot" fragment arguments.
 * onViewCreated registers the fragment as the ad listener for that type, looks up the placement
 * from the matching manager, builds the items and then listens to the placement; onDestroyView
 * removes both listeners. rebuildItems refills one shared list that the single adapter wraps, so
 * the instance added and removed callbacks just rebuild it and reset the adapter on the UI thread.
 * Banners get a show/hide checkbox; other types get a Show button, plus a debug-ad button when not
 * in production and the debug partner is ready. Every page ends with the cached instances.
 */
package com.velsavan.ad.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.velsavan.ad.AdListener;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.R;
import com.velsavan.ad.model.bo.AdInstance;
import com.velsavan.ad.model.bo.Placement;
import com.velsavan.ad.partner.debug.PartnerInstanceDebug;
import com.velsavan.ad.ui.listviewadapter.AdInstanceItem;
import com.velsavan.ad.ui.listviewadapter.ShowBannerCheckBoxItem;
import com.velsavan.core.LogTool;
import com.velsavan.core.ui.ZenListViewAdapter;
import com.velsavan.core.ui.listview.ButtonItem;
import com.velsavan.core.ui.listview.ListItem;
import com.velsavan.core.ui.listview.SectionItem;

import java.util.ArrayList;
import java.util.List;

public class ZenAdRuntimePlacementFragment extends Fragment implements AdListener, Placement.Listener {
    /**
     * Used for the log line written when no placement is found.
     */
    public final String TAG = "tortanix RuntimePlacementActivity";
    public String adType;
    public String adSlot;
    public Placement placement;
    /**
     * This same list object is handed to the adapter, and rebuildItems changes it in place, so it
     * must not be replaced once the adapter exists.
     */
    public List<ListItem> items;
    public ZenListViewAdapter adapter;
    public ListView listView;

    /**
     * Needs placement and items to be non-null; onViewCreated sets both before the first call. An
     * exception is printed and leaves the list only partly refilled.
     */
    public void rebuildItems() {
        try {
            items.clear();
            // The checkbox starts from the current banner shown state. Ticking it calls showBanner
            // with 0 and the host activity, and unticking it hides the banner.
            if (placement.getAdType().equals("banner")) {
                items.add(new ShowBannerCheckBoxItem(AdManager.getInstance().isBannerShown(), (view, isSelected) -> {
                    if (isSelected) {
                        AdManager.getInstance().showBanner(0, getActivity());
                    } else {
                        AdManager.getInstance().hideBanner();
                    }
                }));

            } else {
                items.add(new ButtonItem("Show", view -> {
                    // The type is read again on each click; any type not listed makes the button
                    // do nothing.
                    switch (placement.getAdType()) {
                        case "interstitial":
                            AdManager.getInstance().showInterstitial(placement.getSlot(), null, getActivity());
                            break;
                        case "rewardedVideo":
                            AdManager.getInstance().showRewardedVideo(placement.getSlot(), null, getActivity());
                            break;
                        case "appOpen":
                            AdManager.getInstance().showAppOpen(placement.getSlot(), null, getActivity());
                            break;
                        default:
                            break;
                    }
                }));
                // These checks run at rebuild time, so a change in production mode or partner
                // readiness only shows up after the next rebuild.
                if (!AdManager.isProduction() && AdManager.getInstance().getPartnerManager() != null
                        && AdManager.getInstance().getPartnerManager().isPartnerIsReadyToUse(PartnerInstanceDebug.NAME)) {
                    items.add(new ButtonItem("Prepare Debug Ad", "Load Ad", view -> {
                        placement.pushDebugInstance();
                    }));
                }
            }
            items.add(new SectionItem("cached instances:"));
            // One row per cached instance, in the order getAdInstanceArray returns them.
            for (AdInstance instance : placement.getAdInstanceArray()) {
                items.add(new AdInstanceItem(instance));
            }
        } catch (Exception error) {
            error.printStackTrace();
        }

    }

    @Override
    public void onAdOpened(String adType, String slot) {
    }

    @Override
    public void onAdClosed(String adType, String slot, boolean isReward) {
        // The toast is posted to the UI thread and skipped when AdManager holds no activity.
        getActivity().runOnUiThread(() -> {
            if (AdManager.getInstance().getActivity() == null) {
                LogTool.i("tortanix", "no activity exist, skip showing the message");
                return;
            }
            // For example, a rewarded close with isReward true on slot "s1" reads "AdClosed,
            // Rewarded: Yes, Type: rewardedVideo, Slot: s1".
            Toast.makeText(getActivity(), String.format("AdClosed, Rewarded: %s, Type: %s, Slot: %s", isReward ? "Yes" : "No", adType, slot), Toast.LENGTH_LONG).show();
        });
    }

    @Override
    public void onAdOpenFailed(String adType, String slot) {
    }

    @Override
    public void onAdInstanceAdded(Placement placement, AdInstance instance) {
        // The rebuild is posted to the UI thread. Setting the same adapter again makes the list
        // view reload its rows from the refilled items.
        getActivity().runOnUiThread(() -> {
            rebuildItems();
            listView.setAdapter(adapter);
        });
    }

    @Override
    public void onAdInstanceRemoved(Placement placement) {
        getActivity().runOnUiThread(() -> {
            rebuildItems();
            listView.setAdapter(adapter);
        });
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_zen_ad_runtime_placement, null);
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // placement stays null when no valid one was found in onViewCreated
        if (placement != null) {
            placement.removeListener(this);
        }
        // This runs even when no placement was found, because the ad listener is registered before
        // the lookup.
        AdManager.getInstance().removeAdListener(this.adType, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both values come from the fragment arguments, which must be set before the view is
        // created.
        adType = getArguments().getString("adType");
        adSlot = getArguments().getString("adSlot");
        try {
            // Registered before the lookup, so the listener stays registered even if no placement
            // turns up, until onDestroyView.
            AdManager.getInstance().addAdListener(this.adType, this);
            switch (adType) {
                case "interstitial":
                    placement = AdManager.getInstance().getInterstitialManager().getPlacement(adSlot);
                    break;
                case "rewardedVideo":
                    placement = AdManager.getInstance().getRewardedVideoManager().getPlacement(adSlot);
                    break;
                case "appOpen":
                    placement = AdManager.getInstance().getAppOpenManager().getPlacement(adSlot);
                    break;
                case "banner":
                    // The banner manager's getPlacement takes no slot, so adSlot plays no part for
                    // banners.
                    placement = AdManager.getInstance().getBannerManager().getPlacement();
                default:
                    break;
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
        if (placement == null) {
            LogTool.e(TAG, "no valid placement is found by type:" + adType + " slot:" + adSlot);
            // The list view is left without an adapter and no placement listener is added.
            return;
        }

        items = new ArrayList<>();
        rebuildItems();
        listView = view.findViewById(R.id.placement_content_list);
        adapter = new ZenListViewAdapter(items, getContext());
        listView.setAdapter(adapter);
        // The placement listener is added last, so its callbacks find listView and adapter already
        // set.
        placement.addListener(this);
    }

}
