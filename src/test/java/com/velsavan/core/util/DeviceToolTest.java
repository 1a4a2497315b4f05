package com.velsavan.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.velsavan.core.wrapper.CoreWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    @Test
    public void countryAndMemoryComeFromTheSystemServices() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("fr");
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryInfo.totalMem = 3L * 1024 * 1024 * 1024;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);

        assertEquals("FR", DeviceTool.getCountryCode(context));
        assertEquals(3072, DeviceTool.getMemorySizeInMB());
    }
}
