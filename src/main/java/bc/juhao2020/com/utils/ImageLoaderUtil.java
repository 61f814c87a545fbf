package bc.juhao2020.com.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Universal Image Loader calls of the app (the loader is set up by JuhaoApplication).
 */
public class ImageLoaderUtil {

    /**
     * HOST ends in "/", so relative paths are joined with a single slash.
     */
    private static final String HOST = "http://www.mall.example/";

    private static final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /** Round pictures (avatars, logos). */
    private static final DisplayImageOptions roundOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new CircleBitmapDisplayer())
            .build();

    /** Mini-program codes are made anew for each share, so they are never cached. */
    private static final DisplayImageOptions codeOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(false)
            .build();

    public static void displayImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public static void displayImage(String url, ImageView imageView, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(url, imageView, options, listener);
    }

    public static void displayRoundImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, roundOptions);
    }

    /**
     * The mini-program code of a share card; the server may give its path relative to the mall
     * site.
     */
    public static void displayWeAppCode(String url, ImageView imageView) {
        // Full URLs (containing "://") are used as they are. "/upload/a.png" becomes HOST +
        // "upload/a.png". Null and "" are passed on unchanged.
        if (!TextUtils.isEmpty(url) && !url.contains("://")) {
            url = HOST + (url.startsWith("/") ? url.substring(1) : url);
        }
        ImageLoader.getInstance().displayImage(url, imageView, codeOptions);
    }

    /** Loads the picture without showing it; the listener receives the bitmap. */
    public static void loadImage(String url, ImageLoadingListener listener) {
        // The same options as displayImage are used, so both share the caches.
        ImageLoader.getInstance().loadImage(url, options, listener);
    }
}
