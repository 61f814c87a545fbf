package bc.juhao2020.com.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen measures.
 */
public class DisplayUtil {

    /**
     * @return {screen width px, screen height px, density dpi}
     */
    public static int[] getScreenRelatedInformation(Context context) {
        // Width and height follow the current orientation and swap on rotation.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels, dm.densityDpi};
    }
}
