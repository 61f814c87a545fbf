package bc.com.light3d.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Display options for images the lighting screens load with ImageLoader themselves.
 */
public class ImageLoaderUtil {

    /**
     * Cached in memory and on disk, decoded as RGB_565.
     */
    public static DisplayImageOptions getOptions() {
        // A new options object on each call. RGB_565 uses 2 bytes per pixel instead of 4 and has
        // no alpha channel.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * As getOptions, drawn with rounded corners (for shop logos).
     */
    public static DisplayImageOptions getRoundOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();
    }
}
