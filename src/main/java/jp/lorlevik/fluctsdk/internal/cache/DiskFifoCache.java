/*
 * Stores byte streams as files named by validated keys in one existing directory and keeps that
 * directory within a byte budget. put copies a stream into a new file and then queues trimToSize
 * on a single shared background thread. trimToSize deletes files older than one day, then walks
 * the rest newest first and deletes the oldest ones once their running total exceeds maxSize.
 * getPath and remove find files through the same key-to-file mapping, and trimming holds the
 * instance lock while it runs.
 */
package jp.lorlevik.fluctsdk.internal.cache;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * ディスク上に指定したサイズ以内でFIFO形式にキャッシュするクラス
 */
public final class DiskFifoCache {
    /**
     * Keys are 1 to 120 characters of lowercase letters, digits, '_' and '-', so a key has no '/'
     * or '.' and names one file directly inside the directory.
     */
    public static final Pattern KEY_PATTERN = Pattern.compile("[a-z0-9_-]{1,120}");

    /**
     * Static, so every cache instance shares one worker thread and trims run one at a time in
     * submission order.
     */
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public final File directory;

    public final long maxSize;

    public final Callable<Void> trimTask = new Callable<Void>() {
        @Override
        public Void call() {
            synchronized (DiskFifoCache.this) {
                trimToSize();
            }
            return null;
        }
    };

    /**
     * キャッシュサイズが{@code sizeLimit}を超える場合は超えないように古いファイルを削除するクラスを生成する
     *
     * @param directory キャッシュを保管するディレクトリ
     * @param sizeLimit 許容するキャッシュサイズ(byte)
     * @throws IllegalArgumentException {@code directory}が存在しない場合
     */
    public DiskFifoCache(File directory, long sizeLimit) {
        if (!directory.exists()) {
            throw new IllegalArgumentException("cache directory doesn't exist: " + directory.getName());
        }
        this.directory = directory;
        this.maxSize = sizeLimit;
    }

    /**
     * The caller must close the {@code InputStream}.
     */
    public void put(String key, InputStream input) throws IOException {
        checkKey(key);
        final File dstFile = new File(directory, key);
        // An existing key is left as it is: the stream is not read and the old content stays.
        if (dstFile.exists()) {
            return;
        }

        FileOutputStream output = null;
        boolean completed = false;
        try {
            output = new FileOutputStream(dstFile);
            byte[] buffer = new byte[8 * 1024];
            int length;
            while ((length = input.read(buffer)) != -1) {
                output.write(buffer, 0, length);
            }
            completed = true;
        } finally {
            StreamUtils.closeQuietly(output);
            // On any read or write failure the partial file is removed and the exception
            // propagates, so no trim is queued for that call.
            if (!completed) {
                dstFile.delete();
            }
        }

        // The returned Future is discarded, so an exception thrown by trimToSize is held inside it
        // and never reaches the caller of put.
        EXECUTOR.submit(trimTask);
    }

    public void remove(String key) {
        final File dstFile = new File(directory, key);
        if (!dstFile.exists()) {
            return;
        }
        // A missing file is a no-op, but an existing file that cannot be deleted raises
        // IllegalStateException.
        if (!dstFile.delete()) {
            throw new IllegalStateException("can't delete cache file: " + dstFile.getName());
        }
    }

    @VisibleForTesting
    public void checkKey(String key) {
        if (!KEY_PATTERN.matcher(key).matches()) {
            throw new IllegalArgumentException("invalid key for DiskFifoCache: " + key);
        }
    }

    @Nullable
    public String getPath(String key) {
        File srcFile = new File(directory, key);
        if (!srcFile.exists()) {
            return null;
        }
        try {
            // Returns null when the file is missing or its canonical path cannot be resolved.
            return srcFile.getCanonicalPath();
        } catch (IOException ignored) {
        }
        return null;
    }

    @VisibleForTesting
    public void trimToSize() {
        List<File> files = Arrays.asList(directory.listFiles());
        // newest first, so the oldest files are removed once the size limit is exceeded
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                return f1.lastModified() < f2.lastModified() ? 1 :
                        f1.lastModified() == f2.lastModified() ? 0 : -1;
            }
        });
        long usedSize = 0L;
        for (File file : files) {
            // Files older than one day are deleted whatever their size and do not count toward
            // usedSize.
            if (System.currentTimeMillis() - file.lastModified() > TimeUnit.DAYS.toMillis(1L)) {
                if (!file.delete()) {
                    throw new IllegalStateException("can't delete outdated cache files");
                }
                continue;
            }
            // Deleted files stay counted, so once the total passes the limit every older file is
            // deleted too: with maxSize 100 and sizes 40, 70, 10 newest first, the totals are 40,
            // 110 and 120, and the last two files are deleted.
            usedSize += file.length();
            if (maxSize < usedSize) {
                if (!file.delete()) {
                    throw new IllegalStateException("can't delete excessive cache files");
                }
            }
        }
    }
}
