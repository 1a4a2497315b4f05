package com.velsavan.ad.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.velsavan.ad.R;

/**
 * The ad debug screen (AdManager.showDebugView): the placements of each ad type, a placement's
 * runtime page and the floors page (ad_debug_nav graph).
 */
public class ZenAdDebugActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zen_ad_debug);
    }
}
