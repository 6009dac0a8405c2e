// Stand-in for Alipay's payment SDK (billing service, not rebuilt). No Alipay app or server is here: every payment
// answers unpaid ("6001", cancelled) unless a test's own call sets the status of the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String nextStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the status the next payV2 answers with. */
    public static synchronized void setNextResultStatus(String status) {
        nextStatus = status;
    }

    /**
     * Ignores both arguments; Alipay's payV2 pays the given order.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status;
        synchronized (PayTask.class) {
            status = nextStatus == null ? "6001" : nextStatus;
            nextStatus = null;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "9000".equals(status) ? "" : "用户取消");
        return result;
    }
}
