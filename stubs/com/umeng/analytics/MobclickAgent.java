package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for Umeng's analytics service (com.umeng.umsdk:analytics). The served jars are
 * Android-only bytecode: their classes lack the stack map frames the JVM's verifier requires, so
 * they cannot load under Robolectric. An analytics service is not rebuilt: these are the calls the
 * product screens make, and they report nothing anywhere.
 */
public class MobclickAgent {

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
