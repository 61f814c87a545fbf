/*
 * Stands in for the Alipay SDK's com.alipay.sdk.app.PayTask: a small replacement written for this
 * project. It is a billing service with no way to pay here, so payV2 returns at once and answers
 * unpaid (resultStatus "6001", user cancelled), unless a test's own call has set the next result.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static Map<String, String> nextResult;

    public PayTask(Activity activity) {
    }

    /** For tests only: the result the next payV2 call returns (once). */
    public static synchronized void setNextResult(Map<String, String> result) {
        nextResult = result;
    }

    /**
     * The orderInfo and isShowPayLoading arguments are ignored, unlike the real SDK.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        synchronized (PayTask.class) {
            if (nextResult != null) {
                Map<String, String> result = nextResult;
                nextResult = null;
                return result;
            }
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
