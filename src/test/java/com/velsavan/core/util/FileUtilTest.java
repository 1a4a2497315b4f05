package com.velsavan.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {
    @Test
    public void objectsWrittenPlainOrZippedReadBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConcurrentLinkedQueue<String> queue = new ConcurrentLinkedQueue<>(List.of("level_start", "level_end"));

        for (String fileName : new String[]{"queue", "queue.zip"}) {
            FileUtil.writeObjectToFile(queue, context, "queue", fileName);
            ConcurrentLinkedQueue<?> read = FileUtil.readObjectFromFile(context, "queue", fileName, ConcurrentLinkedQueue.class);
            assertEquals(List.of("level_start", "level_end"), new ArrayList<>(read));
        }
        try (ZipFile zip = new ZipFile(context.getFileStreamPath("queue.zip"))) {
            assertNotNull(zip.getEntry("queue"));
        }
        assertNull(FileUtil.readObjectFromFile(context, "other", "other.zip", ConcurrentLinkedQueue.class));
    }
}
