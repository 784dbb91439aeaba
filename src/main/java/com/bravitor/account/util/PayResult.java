/*
 * Reads the resultStatus and result entries from the raw map once, at construction. Missing keys
 * leave the fields null, and a null map throws.
 */
package com.bravitor.account.util;

import java.util.Map;

/**
 * 支付结果：resultStatus（9000 成功、6001 取消、7000 失败）与 result（订单信息JSON）
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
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
