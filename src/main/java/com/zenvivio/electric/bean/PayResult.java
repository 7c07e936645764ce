package com.zenvivio.electric.bean;

import java.util.Map;

/**
 * The Alipay result map (keys resultStatus, result, memo). resultStatus 9000 means paid.
 */
public class PayResult {

    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
