package bc.juhao2020.com.utils;

import android.util.Log;

/**
 * Error-level log lines; msg may be any object (a text, a file ...).
 */
public class LogUtils {

    public static void logE(String tag, Object msg) {
        // String.valueOf turns a null msg into the text "null" instead of throwing.
        Log.e(tag, String.valueOf(msg));
    }
}
