/*
 * Posts JSON through ZenHTTP to a replacement server that serves files from a temporary folder and
 * records what is posted to it. Each test answers "/sdk-bi/events" with a fixed body. The request
 * URL's host label, here sdk-bi, becomes the first part of the server path.
 */
package com.velsavan.core.network;

import static org.junit.Assert.assertEquals;

import com.lorvetor.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class ZenHTTPTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        server = new ReplacementServer(0, folder.getRoot().toPath());
        System.setProperty(ZenHTTP.SERVER_PROPERTY, server.url());
        Path answer = folder.getRoot().toPath().resolve("sdk-bi/events");
        Files.createDirectories(answer.getParent());
        Files.writeString(answer, "{\"received\":true}");
    }

    @After
    public void stopServer() {
        System.clearProperty(ZenHTTP.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void gzipPostRoundTripsThroughTheServer() {
        // A 2000-character body is posted with gzip on. It arrives on the server equal to the
        // original JSON, and the reply is code 200 with the stored answer.
        String json = "{\"events\":\"" + "e".repeat(2000) + "\"}";

        HTTPResult result = ZenHTTP.INSTANCE.postJsonToUrlWithHTTPResultSync(null, json, "https://sdk-bi.example/events", false, true);

        assertEquals(200, result.getRespCode());
        assertEquals("{\"received\":true}", result.getBody());
        assertEquals(json, server.posted("/sdk-bi/events").get(0));
    }

    @Test
    public void encryptedPostGoesOutPlainAndFailuresComeBackEmpty() {
        // Asked to encrypt, the post still reaches the server as the plain JSON, and the body
        // comes back as the stored answer.
        String body = ZenHTTP.INSTANCE.postJsonToUrlWithResultSync(null, "{\"a\":1}", "https://sdk-bi.example/events", true);

        assertEquals("{\"received\":true}", body);
        assertEquals("{\"a\":1}", server.posted("/sdk-bi/events").get(0));
        // A GET or POST to a path with no file on the server gives back an empty string.
        assertEquals("", ZenHTTP.INSTANCE.getJsonFromUrlSync("https://api.example/fb/me/friends"));
        assertEquals("", ZenHTTP.INSTANCE.postJsonToUrlWithResultSync(null, "{}", "https://api.example/none", false));
    }
}
