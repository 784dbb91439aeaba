/*
 * Turns a count of hundredths into a two-decimal string, for example 1234 gives 12.34 and 100
 * gives 1.00.
 */
package com.bravitor.account.util;

import java.math.BigDecimal;

public class AmountUtils {

    /**
     * 分转元，保留两位小数
     */
    public static String changeF2Y(Long amount) throws Exception {
        return BigDecimal.valueOf(amount).divide(new BigDecimal(100)).setScale(2).toString();
    }
}
