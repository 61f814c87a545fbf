package bc.com.light3d.utils;

import android.content.Context;

/**
 * Screen size for the dialogs that import it from this package; the same values as
 * bc.juhao2020.com.utils.DisplayUtil.
 */
public class DisplayUtil {

    public static int[] getScreenRelatedInformation(Context context) {
        // Delegates, so both packages always return the same array.
        return bc.juhao2020.com.utils.DisplayUtil.getScreenRelatedInformation(context);
    }
}
