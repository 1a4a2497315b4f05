/*
 * Checks the config reload of CoreWrapper and ZenApp against a local replacement server. Before
 * each test, the server serves files from a temporary folder by request path, and
 * ZenHTTP.SERVER_PROPERTY points requests at it. Each test writes the server's answer at
 * sdk-config/config before reloading. After each test the property is cleared and the server
 * stopped, so later tests send nothing to it.
 */
package com.velsavan.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvetor.server.ReplacementServer;
import com.velsavan.core.ZenApp;
import com.velsavan.core.modules.SDKModule;
import com.velsavan.core.network.ZenHTTP;
import com.velsavan.core.wrapper.CoreWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ZenConfigManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ReplacementServer server;
    private Path configFile;

    @Before
    public void startServer() throws Exception {
        // Requests are answered from the folder, so writing a file changes the reply and deleting
        // it takes the answer away.
        server = new ReplacementServer(0, folder.getRoot().toPath());
        System.setProperty(ZenHTTP.SERVER_PROPERTY, server.url());
        configFile = folder.getRoot().toPath().resolve("sdk-config/config");
        Files.createDirectories(configFile.getParent());
    }

    @After
    public void stopServer() {
        System.clearProperty(ZenHTTP.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void reloadTakesTheConfigServersAnswer() throws Exception {
        // The bundled config file has gzip on. The answer written below flips whatever the current
        // core setting holds, so a change in that setting shows the reload took effect.
        JsonObject asset = ZenConfigManager.loadConfigFromFile(ZenConfigManager.CONFIG_FILE);
        assertTrue(asset.getAsJsonObject("core").get("isGZipEnabled").getAsBoolean());
        ZenApp.CoreSetting setting = ZenApp.INSTANCE.getCoreSetting();
        boolean gzip = setting != null && setting.isGZipEnabled();
        Files.writeString(configFile, "{\"core\":{\"isGZipEnabled\":" + !gzip + "},\"social\":{\"version\":2}}");

        JsonObject core = ZenConfigManager.getInstance().getConfig(SDKModule.ModuleType.ZENCore);
        // This reload returns nothing to wait on. The loop polls up to 500 times at 20 ms, about
        // 10 s, until getConfig returns a core object other than the one read before.
        CoreWrapper.reloadConfigFromServer(0);
        for (int i = 0; i < 500 && ZenConfigManager.getInstance().getConfig(SDKModule.ModuleType.ZENCore) == core; i++) {
            Thread.sleep(20);
        }

        assertEquals(!gzip, ZenApp.INSTANCE.getCoreSetting().isGZipEnabled());
        JsonObject social = ZenConfigManager.getInstance().getConfig(SDKModule.ModuleType.ZENSocial);
        assertEquals(2, social.get("version").getAsInt());
        // The reload posts the app's package name and the SDK version to the server.
        JsonObject sent = JsonParser.parseString(server.posted("/sdk-config/config").get(0)).getAsJsonObject();
        assertEquals(ZenApp.INSTANCE.getApplication().getPackageName(), sent.get("packageName").getAsString());
        assertEquals(CoreWrapper.getSdkVersion(), sent.get("sdkVersion").getAsString());
    }

    @Test
    public void failedOrInvalidReloadKeepsTheConfig() throws Exception {
        Files.writeString(configFile, "{\"social\":{\"version\":2}}");
        // ZenApp's reload returns a future, so each reload is waited on for at most 10 s; the
        // first, valid answer sets the social config.
        ZenApp.INSTANCE.reloadConfigFromServer(0).get(10, TimeUnit.SECONDS);
        JsonObject social = ZenConfigManager.getInstance().getConfig(SDKModule.ModuleType.ZENSocial);

        // The answer that is not JSON and the missing answer are each still posted for, as the
        // three recorded posts show. Yet the social config keeps the very object from the first
        // reload.
        Files.writeString(configFile, "not json");
        ZenApp.INSTANCE.reloadConfigFromServer(0).get(10, TimeUnit.SECONDS);
        Files.delete(configFile);
        ZenApp.INSTANCE.reloadConfigFromServer(0).get(10, TimeUnit.SECONDS);

        assertEquals(3, server.posted("/sdk-config/config").size());
        assertSame(social, ZenConfigManager.getInstance().getConfig(SDKModule.ModuleType.ZENSocial));
    }
}
