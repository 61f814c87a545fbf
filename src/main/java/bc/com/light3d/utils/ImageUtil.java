package bc.com.light3d.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saving of share images for the screens that import it from this package.
 */
public class ImageUtil {

    private static final String TAG = "light3d.ImageUtil";

    /**
     * Saves the bitmap as a JPEG in the phone's Pictures folder (where
     * bc.juhao2020.com.utils.ImageUtil saves too), tells the gallery about it and returns its path,
     * or null when it could not be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "juhao");
        // The result of mkdirs is ignored. If the folder is missing, FileOutputStream throws and
        // null is returned.
        dir.mkdirs();
        // A millisecond timestamp in the name keeps repeated saves from overwriting each other.
        File file = new File(dir, "juhao_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 100 keeps the most detail, and drops any transparency.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "saveBitmap: " + e);
            return null;
        }
        // Reached only after a successful write, so the gallery is told only about real files.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.getAbsolutePath();
    }

    /**
     * Writes the bitmap to the cache file the share SDKs read and returns its path.
     */
    public static String saveBitmapCache(Bitmap bitmap) {
        return bc.juhao2020.com.utils.ImageUtil.saveBitmapCache(bitmap);
    }
}
