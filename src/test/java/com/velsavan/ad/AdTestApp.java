package com.velsavan.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;

import com.lorvetor.homedesign.ZGameActivity;
import com.velsavan.ad.global.DefaultAgePolicyManager;
import com.velsavan.ad.manager.AgePolicyManager;
import com.velsavan.ad.partner.PartnerAdapter;

import org.robolectric.Robolectric;

import java.util.ArrayList;

/**
 * The started app with its ads set up. Until GlobalAdManagerCustomizer builds (issues 9 and 10),
 * AdManager finds no customizer by class name and the ads are set up with this one, which has no
 * network adapters: only the "zendebug" partner serves ads.
 */
public class AdTestApp {
    public static class Customizer extends AdManagerCustomizer {
        @Override
        protected ArrayList<PartnerAdapter> buildPartnerAdapters() {
            return new ArrayList<>();
        }

        @Override
        public AgePolicyManager createAgePolicy(SharedPreferences sharedPreferences) {
            return new DefaultAgePolicyManager(sharedPreferences);
        }

        @Override
        public SharedPreferences getPreferences(String name, Context context) {
            return context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }

        @Override
        public String getAdConfigServerUrl(boolean isProduction) {
            return isProduction ? "https://ad-mediation.example" : "https://ad-mediation-beta.example";
        }

        @Override
        public String getBiServerUrl(boolean isProduction) {
            return isProduction ? "https://ads-bi.example" : "https://ads-bi-beta.example";
        }
    }

    /** Launches the game activity; the ads start and their placements cache. */
    public static Activity start() {
        Activity activity = Robolectric.buildActivity(ZGameActivity.class).setup().get();
        AdManager.getInstance().init(activity, new Customizer());
        settle();
        return activity;
    }

    /** Runs what the main thread and the ad worker have to do now. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(AdManager.getInstance().getAdWorkerHandler().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static ListView laidOut(Activity activity, int id) {
        ListView list = activity.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list;
    }
}
