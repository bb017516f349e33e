// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (billing stand-in). It answers UNPAID:
// pay() returns Alipay's "user cancelled" result (resultStatus 6001). Only a test may make it answer
// otherwise, by setting testAnswer to a full result string (e.g. "resultStatus={9000};memo={};result={}");
// the answer is used by the next pay() only.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** Set only by tests: the result string of the next pay() call. */
    public static volatile String testAnswer;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        String answer = testAnswer;
        testAnswer = null;
        return answer != null ? answer : "resultStatus={6001};memo={用户取消};result={}";
    }
}
