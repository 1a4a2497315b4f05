/*
 * Checks the notch helpers on a Robolectric activity, which reports no notch and zero height. It
 * also checks that NotchTool.showNotrhActivity starts ZenCoreNotchActivity, which, built from that
 * intent, shows the same two values as text.
 */
package com.velsavan.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.velsavan.core.ui.ZenCoreNotchActivity;
import com.velsavan.core.wrapper.CoreWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotchToolTest {
    @Test
    public void notchScreenShowsWhatTheDeviceReports() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(CoreWrapper.hasNotchScreen(game));
        assertEquals(0, CoreWrapper.getNotchHeight(game));
        // The started intent is taken from the shadow and used to build the notch activity, since
        // Robolectric only records the start.
        NotchTool.showNotrhActivity(game);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(ZenCoreNotchActivity.class.getName(), started.getComponent().getClassName());

        ZenCoreNotchActivity notch = Robolectric.buildActivity(ZenCoreNotchActivity.class, started).setup().get();
        assertEquals("Has notch: false", ((TextView) notch.findViewById(R.id.nortch_has)).getText().toString());
        assertEquals("Notch height: 0 px", ((TextView) notch.findViewById(R.id.nortch_height)).getText().toString());
    }
}
