/*
 * Checks that CoreWrapper keeps the user id it is given, and returns an empty string after a null
 * one. It also checks that finishActivity accepts null and puts a real activity into the finishing
 * state.
 */
package com.velsavan.core.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreWrapperTest {
    @Test
    public void userIdIsKeptAndTheGameActivityFinishes() {
        CoreWrapper.setUserId("player-7");
        assertEquals("player-7", CoreWrapper.getUserId());
        CoreWrapper.setUserId(null);
        assertEquals("", CoreWrapper.getUserId());

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // A null activity must be accepted without throwing, since the test goes on to the real
        // one.
        CoreWrapper.finishActivity(null);
        CoreWrapper.finishActivity(game);
        assertTrue(game.isFinishing());
    }
}
