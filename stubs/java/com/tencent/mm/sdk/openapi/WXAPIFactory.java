// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (billing stand-in). sendReq opens
// the app's own wxapi.WXPayEntryActivity, as WeChat does after paying, with int extra "errCode" = -2
// (cancelled: UNPAID) and String extra "prepayId". Only a test may set testErrCode (0 = paid); it is used
// by the next sendReq only.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    /** Set only by tests: the errCode of the next payment. */
    public static volatile Integer testErrCode;

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // This stub always returns true and ignores the id, while the WeChat SDK's
                // registerApp can return false.
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                Integer answer = testErrCode;
                testErrCode = null;
                Intent intent = new Intent();
                intent.setClassName(context, "com.zaldeza.isofoobusiness.wxapi.WXPayEntryActivity");
                intent.putExtra("errCode", answer != null ? answer : -2);
                intent.putExtra("prepayId", req.prepayId);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }
        };
    }
}
