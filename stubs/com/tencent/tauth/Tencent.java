/*
 * Stands in for the QQ open SDK's com.tencent.tauth.Tencent: a small replacement written for this
 * project. It has no link to a QQ app, so a share ends as the real SDK ends without QQ: the
 * listener, when there is one, gets onError saying QQ is not installed.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
    private static final int ERROR_QQ_NOT_INSTALLED = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        // The activity and params are never read.
        if (listener != null) {
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "未安装QQ，无法分享", "appId " + appId + ": QQ is not installed"));
        }
    }
}
