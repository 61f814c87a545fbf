package bc.juhao2020.com.utils;

import android.content.Context;

/**
 * Screen size.
 */
public class ScreenUtils {

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        // The width in the current orientation, so the value changes when the screen turns.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
