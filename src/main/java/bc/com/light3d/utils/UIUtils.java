package bc.com.light3d.utils;

import android.content.res.Resources;

/**
 * Application resources for code that has no context at hand.
 */
public class UIUtils {

    public static Resources getResources() {
        // Reads the context held by bc.juhao2020.com.utils.UIUtils, which
        // JuhaoApplication.onCreate initialises first.
        return bc.juhao2020.com.utils.UIUtils.getContext().getResources();
    }
}
