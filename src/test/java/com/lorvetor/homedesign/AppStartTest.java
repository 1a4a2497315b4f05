package com.lorvetor.homedesign;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.velsavan.core.ZenApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void applicationFromTheManifestStartsZenApp() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ZGameApplication);
        assertSame(RuntimeEnvironment.getApplication(), ZenApp.INSTANCE.getApplication());
    }
}
