/*
 * Wraps the key-value map a payment call returns and copies out the resultStatus and result
 * entries.
 */
package com.mivarex.notice.model;

import java.util.Map;

/**
 * The answer of a payment: the map's resultStatus and result entries.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null, just as a map without those keys does.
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
