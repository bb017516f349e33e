/*
 * Treats a call as a fast click when it comes within 5 seconds of the last accepted click; only
 * accepted clicks reset the timer.
 */
package com.zaldeza.isofoobusiness.utils;

public class ClickUtil {

    private static long lastClickTime;

    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 5*1000) return true;
        lastClickTime = time;
        return false;//true=快速点击
    }

}
