/*
 * Click listener that moves the host's NavController up one step; SocialDebugActivity attaches it
 * to the toolbar's navigation icon.
 */
package com.velsavan.social.ui;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

public final class NavigateUpListener implements View.OnClickListener {
    public final NavHostFragment navHostFragment;

    public NavigateUpListener(NavHostFragment host) {
        navHostFragment = host;
    }

    @Override
    public final void onClick(View view) {
        navHostFragment.getNavController().navigateUp();
    }
}
