// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (billing stand-in). It answers UNPAID:
// pay() returns Alipay's "user cancelled" result (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /**
     * Ignores the order and always reports cancellation, while the real SDK runs the payment.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
