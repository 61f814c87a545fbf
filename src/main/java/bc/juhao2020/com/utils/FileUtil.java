package bc.juhao2020.com.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Base64;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;

import bc.juhao2020.com.JuhaoApplication;
import bc.juhao2020.com.dialog.SelectDialog;

/**
 * Picture files: choosing one, saving one for upload, and the Base64 text of one.
 */
public class FileUtil {

    /** Request code of a picture picked from the gallery; the result's data holds its Uri. */
    public static final int REQUEST_PICK = 1;
    /**
     * Request code of a photo taken with the camera; the photo is the file imagePath + ".jpg" in
     * JuhaoApplication.cameraPath.
     */
    public static final int REQUEST_CAMERA = 2;

    /** Base64 text (no line breaks) of the picture as PNG. */
    public static String BitmapStrByBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP gives the text as one line with no line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Lets the user take a photo or pick one from the gallery; the picture comes back to the
     * activity's onActivityResult with REQUEST_CAMERA or REQUEST_PICK.
     */
    public static void openImage(final Activity activity) {
        // The one-element array lets the listener reach the dialog, which is assigned only after
        // the listener is built.
        final SelectDialog[] dialog = new SelectDialog[1];
        dialog[0] = new SelectDialog(activity, new String[]{"拍照", "从相册选择"}, new SelectDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                dialog[0].dismiss();
                try {
                    if (position == 0) {
                        // The timestamp name is kept in imagePath so the REQUEST_CAMERA result can
                        // find the file. A new capture replaces it, so only the latest photo can
                        // be found.
                        JuhaoApplication.imagePath = String.valueOf(System.currentTimeMillis());
                        File dir = new File(JuhaoApplication.cameraPath);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        File file = new File(dir, JuhaoApplication.imagePath + ".jpg");
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
                        // The write grant lets the camera app store the photo in the file.
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        activity.startActivityForResult(intent, REQUEST_CAMERA);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        activity.startActivityForResult(intent, REQUEST_PICK);
                    }
                } catch (ActivityNotFoundException | SecurityException e) {
                    MyToast.show(activity, position == 0 ? "无法打开相机" : "无法打开相册");
                }
            }
        });
        dialog[0].show();
    }

    /**
     * Saves the picture as name + ".jpg" in JuhaoApplication.cameraPath and gives the file's path,
     * or null when it could not be written.
     */
    public static String saveBitmap(Bitmap bitmap, String name) {
        File file = new File(JuhaoApplication.cameraPath, name + ".jpg");
        // The picture goes into the same folder as the camera photos.
        return ImageUtil.writeJpeg(bitmap, file) ? file.getAbsolutePath() : null;
    }
}
