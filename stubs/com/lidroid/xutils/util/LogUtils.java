/*
 * Stands in for xUtils 2's com.lidroid.xutils.util.LogUtils: a small replacement written for this
 * project. Like the original, the tag names the calling class, method and line.
 */
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    private LogUtils() {
    }

    public static void e(String content) {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        String className = caller.getClassName();
        className = className.substring(className.lastIndexOf('.') + 1);
        Log.e(className + "." + caller.getMethodName() + "(L:" + caller.getLineNumber() + ")", content);
    }
}
