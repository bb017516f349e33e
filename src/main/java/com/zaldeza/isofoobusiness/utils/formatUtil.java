/*
 * Formats a numeric string to exactly two decimals with "0.00", e.g. "3.456" becomes "3.46" and
 * "5" becomes "5.00".
 */
package com.zaldeza.isofoobusiness.utils;

import java.text.DecimalFormat;

public class formatUtil {
    public static String getdecimal(String str) {
        //把数值保留2位小数，小数点后必显示两位
        double d = Double.parseDouble(str);
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(d);
    }
}
