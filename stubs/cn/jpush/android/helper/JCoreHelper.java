/*
 * Stands in for JPush's cn.jpush.android.helper.JCoreHelper: a small replacement written for this
 * project. This stand-in never registers with the push service, so the registration id is ""
 * (what the real one returns before registration).
 */
package cn.jpush.android.helper;

import android.content.Context;

public class JCoreHelper {
    private JCoreHelper() {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }
}
