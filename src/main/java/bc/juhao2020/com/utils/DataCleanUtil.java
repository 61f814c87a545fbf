/*
 * Measures and empties the app's internal and external cache folders. The size is summed file by
 * file through every subfolder and then formatted with two decimals in the largest unit that is at
 * least 1; clearing deletes the folders' contents but keeps the folders, then empties the image
 * loader's caches.
 */
package bc.juhao2020.com.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.math.BigDecimal;

/**
 * The app's cache folders (internal and external): their size and clearing them.
 */
public class DataCleanUtil {

    /** The cache size as text, e.g. "0K", "12.34KB", "1.50MB". */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // getExternalCacheDir() can be null when external storage is unavailable; getFolderSize
        // counts that as 0.
        size += getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
        // the image loader keeps its disk cache in there: let it start a fresh one
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles() gives null when the folder cannot be read; such a folder adds nothing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** Deletes everything inside dir, keeping dir itself. */
    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Subfolders are emptied first, since File.delete() removes only an empty
                // directory; a file that fails to delete is simply left.
                deleteContents(child);
            }
            child.delete();
        }
    }

    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        // Below 1024 bytes the text is "0K"; 1536 bytes give 1.5, shown as "1.50KB".
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // ROUND_HALF_UP with scale 2 rounds 1.005 up to "1.01"; toPlainString avoids exponent
            // notation.
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
