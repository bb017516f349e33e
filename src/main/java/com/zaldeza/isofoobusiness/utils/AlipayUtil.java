/*
 * Constructing the object starts an Alipay payment at once. pay() runs PayTask.pay on a new thread
 * and posts the raw result string to mHandler as SDK_PAY_FLAG. handleMessage parses that string
 * with PayResult, shows a toast and tells the caller's handler 9000 for status "9000" or 8000 for
 * every other status. mHandler is a field initializer, so it binds to the looper of the
 * constructing thread, which must have one.
 */
package com.zaldeza.isofoobusiness.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

/**
 * 阿里支付逻辑处理
 */
public class AlipayUtil {
    private Activity context;
    private String payInfo;
    private static final int SDK_PAY_FLAG = 1;
    /**
     * The caller's handler, which receives only the summary codes; it is separate from mHandler,
     * which receives the raw SDK result.
     */
    private Handler mhandler;
    /**
     * 支付宝支付结果Handler
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // Only SDK_PAY_FLAG is handled; any other what value is ignored.
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The caller is notified before the toast; it must not be null.
                        mhandler.sendEmptyMessage(9000);
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(context, "支付宝支付失败", Toast.LENGTH_SHORT).show();
                        }
                        // Both the "8000" pending case and outright failure reach the caller as
                        // 8000, so the caller cannot tell them apart from this code.
                        mhandler.sendEmptyMessage(8000);
                    }
                    break;

                default:
                    break;
            }
        }

        ;


    };

    /**
     * Field initializers, including mHandler, run before this body, so the result handler exists
     * before pay() starts the thread.
     */
    public AlipayUtil(Activity context, Handler handler, String payInfo) {
        this.context = context;
        this.payInfo = payInfo;
        this.mhandler = handler;
        pay();
    }

    /**
     * call alipay sdk pay. 调用SDK支付
     */
    private void pay() {
        Log.i("INFO", payInfo);
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(context);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);
                // The blocking pay call's result travels as msg.obj and is cast back to String in
                // handleMessage.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
