/*
 * Wraps the map that Alipay's payV2 returns and copies its resultStatus and result entries into
 * fields that the getters expose.
 */
package com.mx.milerex.pay;

import java.util.Map;

/**
 * Alipay's payV2 answer; resultStatus 9000 means paid.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null, so each getter then returns null rather than
        // throwing.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
