/*
 * Stand-in for the scale SDK's config file storage (outside code): reads the given file (a
 * file:///android_asset/ path is read from the app's assets) and keeps the last downloaded copy in
 * the app's files directory.
 */
package util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class FileStore {
    private static final String ASSET_PREFIX = "file:///android_asset/";
    private static final String LOCAL_FILE = "qn_config_local.qn";

    private FileStore() {
    }

    public static boolean isValidPath(Context context, String path) {
        return readFile(context, path) != null;
    }

    /** The file's text, or null when it cannot be read. */
    public static String readFile(Context context, String path) {
        if (path == null) {
            return null;
        }
        try (InputStream in = path.startsWith(ASSET_PREFIX)
                ? context.getAssets().open(path.substring(ASSET_PREFIX.length()))
                : new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static String getLocalFilePath(Context context) {
        return new File(context.getFilesDir(), LOCAL_FILE).getAbsolutePath();
    }

    public static boolean hasLocalFile(Context context) {
        return new File(getLocalFilePath(context)).exists();
    }

    public static boolean writeLocalFile(Context context, String content) {
        try (FileOutputStream out = new FileOutputStream(getLocalFilePath(context))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
