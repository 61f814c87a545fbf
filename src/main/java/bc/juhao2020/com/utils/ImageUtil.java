package bc.juhao2020.com.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap conversions and saving for the share and save buttons.
 */
public class ImageUtil {

    /**
     * JPEG bytes of no more than maxKb kilobytes (the size limit of a WeChat thumbnail): the
     * quality is lowered step by step, and the picture made smaller once that is not enough.
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap, int maxKb) {
        Bitmap bmp = bitmap;
        // Example: maxKb 32 is 32768 bytes. Quality tries 100, 90 ... 10. If that is still too
        // big, both sides shrink to 2/3 (about 44% of the pixels) and the quality starts again at
        // 100.
        while (true) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int quality = 100;
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
            while (out.size() > maxKb * 1024 && quality > 10) {
                quality -= 10;
                out.reset();
                bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            // The loop also stops at 1 pixel, so it ends even when maxKb cannot be reached; the
            // bytes may then be over the limit.
            if (out.size() <= maxKb * 1024 || bmp.getWidth() <= 1 || bmp.getHeight() <= 1) {
                return out.toByteArray();
            }
            bmp = Bitmap.createScaledBitmap(bmp, Math.max(1, bmp.getWidth() * 2 / 3),
                    Math.max(1, bmp.getHeight() * 2 / 3), true);
        }
    }

    /** The picture scaled to width x height pixels. */
    public static Bitmap createThumbBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** What the view shows now, as a picture; null while it has no size. */
    public static Bitmap createViewBitmap(View view) {
        // A view that is not laid out has no size. Without this check createBitmap would throw.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap drawable2Bitmap(Drawable drawable) {
        // The drawable's own bitmap is returned, not a copy.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size (e.g. colours) report -1, so the result is at least
        // 1x1.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /** PNG bytes of the picture. */
    public static byte[] getBitmapByte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Saves the picture into the phone's Pictures folder, tells the gallery about it and says so.
     */
    public static void saveBitmap(Context context, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "juhao");
        File file = new File(dir, "juhao_" + System.currentTimeMillis() + ".jpg");
        if (writeJpeg(bitmap, file)) {
            // The media scan makes the picture show in the gallery.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            MyToast.show(context, "图片已保存到" + file.getAbsolutePath());
        } else {
            MyToast.show(context, "图片保存失败");
        }
    }

    /**
     * Saves the picture as a temporary file (for sharing a local picture) and gives its path, or
     * null when it could not be written.
     */
    public static String saveBitmapCache(Bitmap bitmap) {
        Context context = UIUtils.getContext();
        // The external cache is used when there is one, else the internal cache.
        // DataCleanUtil.clearAllCache empties both, so shared files are lost then.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        // The timestamp name keeps each share from overwriting an earlier one.
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".jpg");
        return writeJpeg(bitmap, file) ? file.getAbsolutePath() : null;
    }

    static boolean writeJpeg(Bitmap bitmap, File file) {
        File dir = file.getParentFile();
        // This fails only when the folder is missing and cannot be made.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // try-with-resources closes the stream on failure too. compress gives false when encoding
        // fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
