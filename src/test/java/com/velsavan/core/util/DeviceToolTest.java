/*
 * Checks that CoreWrapper reports neither a rooted device nor an emulator under Robolectric's
 * default Build values. It then sets test-keys tags and a generic emulator fingerprint, after
 * which both checks report true.
 */
package com.velsavan.core.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velsavan.core.wrapper.CoreWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DeviceToolTest {
    @Test
    public void deviceChecksFollowTheBuildValues() {
        assertFalse(CoreWrapper.isDeviceRooted());
        assertFalse(CoreWrapper.isRunningOnEmulator());
        ShadowBuild.setTags("test-keys");
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys");
        assertTrue(CoreWrapper.isDeviceRooted());
        assertTrue(CoreWrapper.isRunningOnEmulator());
    }
}
