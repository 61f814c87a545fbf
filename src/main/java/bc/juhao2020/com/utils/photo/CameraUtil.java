package bc.juhao2020.com.utils.photo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

import bc.juhao2020.com.JuhaoApplication;
import bc.juhao2020.com.utils.MyToast;

/**
 * Photo helper of a screen: crops a taken or picked picture with the system crop screen. The
 * cropped picture comes back to the screen's onActivityResult with REQUEST_CROP; the listener
 * names the steps of a photo (taken, picked, cut) for the screen that drives them.
 */
public class CameraUtil {

    /**
     * The screen's onActivityResult matches this code to know a crop has finished.
     */
    public static final int REQUEST_CROP = 13;

    private final Activity activity;
    private final CameraDealListener listener;

    public CameraUtil(Activity activity, CameraDealListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Crops the photo last taken with the camera (imagePath + ".jpg" in cameraPath). */
    public void cropImageUri(int aspectX, int aspectY, int size) {
        // The camera photo must already be saved under this name. The authority is the package
        // name plus ".fileprovider" and has to match the provider the app declares.
        File photo = new File(JuhaoApplication.cameraPath, JuhaoApplication.imagePath + ".jpg");
        cropImageUri(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo),
                aspectX, aspectY, size);
    }

    /**
     * Crops uri to the aspectX:aspectY ratio at size x size pixels; the result is written to
     * "cut_" + imagePath + ".jpg" in cameraPath.
     */
    public void cropImageUri(Uri uri, int aspectX, int aspectY, int size) {
        // Every crop writes over the same "cut_" file, so only the last crop is kept until
        // imagePath changes.
        File cut = new File(JuhaoApplication.cameraPath, "cut_" + JuhaoApplication.imagePath + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cut));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // The picture does not come back in the result Intent; the screen reads it from the "cut_"
        // file.
        intent.putExtra("return-data", false);
        try {
            activity.startActivityForResult(intent, REQUEST_CROP);
        } catch (ActivityNotFoundException e) {
            MyToast.show(activity, "无法裁剪图片");
        }
    }

    public interface CameraDealListener {
        void onCameraTakeSuccess(String url);

        void onCameraPickSuccess(String url);

        void onCameraCutSuccess(String url);
    }
}
