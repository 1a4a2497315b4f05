/*
 * Reads app assets as text and saves or restores one Java-serialized object per file in the app's
 * private files folder; each method turns a failure into false, null or a log line instead of
 * throwing.
 */
package com.velsavan.core.util;

import android.content.Context;
import android.content.res.Resources;

import com.velsavan.core.LogTool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Assets and objects in the app's files folder.
 */
public class FileUtil {
  private static final String TAG = "tortanix FileUtil->";

  public static boolean isFileExist(String fileName, Resources resources) {
    // Opening the asset is the existence check; try-with-resources closes it at once, and any
    // failure, not only a missing file, gives false.
    try (InputStream ignored = resources.getAssets().open(fileName)) {
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  /** The asset's text (UTF-8), or null when it cannot be read. */
  public static String loadJsonFile(String fileName, Context context) {
    try (InputStream in = context.getAssets().open(fileName)) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      // Copies in 4096-byte chunks until read returns -1; only the n bytes read each time are
      // written, so a short last chunk of, say, 100 bytes adds just those.
      for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
        out.write(buffer, 0, n);
      }
      return out.toString(StandardCharsets.UTF_8.name());
    } catch (Exception e) {
      LogTool.e(TAG, "Failed to read asset %s: %s", fileName, e.getMessage());
      return null;
    }
  }

  /** The object saved under fileName, or null when there is none or it cannot be read. */
  public static <T> T readObjectFromFile(Context context, String name, String fileName, Class<T> type) {
    File file = context.getFileStreamPath(fileName);
    // A missing file is the normal empty case and returns null without logging; only a read or
    // cast failure logs.
    if (!file.exists()) {
      return null;
    }
    try (InputStream in = context.openFileInput(fileName)) {
      return type.cast(new ObjectInputStream(in).readObject());
    } catch (Exception e) {
      LogTool.e(TAG, "Failed to read %s from %s: %s", name, fileName, e.getMessage());
      return null;
    }
  }

  public static void writeObjectToFile(Object object, Context context, String name, String fileName) {
    // MODE_PRIVATE replaces any earlier file of that name, and closing this outer stream ends the
    // object data flushed below.
    try (OutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
      ObjectOutputStream objectOut = new ObjectOutputStream(out);
      objectOut.writeObject(object);
      objectOut.flush();
    } catch (Exception e) {
      LogTool.e(TAG, "Failed to write %s to %s: %s", name, fileName, e.getMessage());
    }
  }
}
