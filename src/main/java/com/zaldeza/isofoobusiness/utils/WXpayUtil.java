/*
 * Constructing the object sends a WeChat pay request. It creates and registers an IWXAPI for the
 * app id, copies the server-supplied pay parameters into a new PayReq, then sends it. genPayReq
 * must run after req is created.
 */
package com.zaldeza.isofoobusiness.utils;

import android.content.Context;

import com.zaldeza.isofoobusiness.bean.PayByWXBean;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXpayUtil {
    private Context context;
    private PayByWXBean.Data.Pay_parameters paramter;
    private IWXAPI api;
    private PayReq req;

    public  WXpayUtil(Context mcontext,PayByWXBean.Data.Pay_parameters par){
        paramter = par;
        context = mcontext;
        api = WXAPIFactory.createWXAPI(context, par.getAppId(),false);
        api.registerApp(par.getAppId());
        req = new PayReq();
        genPayReq();
        api.sendReq(req);
    }

    /**
     * Field-for-field copy; packageValue comes from getPkg and sign comes from getPaySign.
     */
    public void genPayReq() {

        req.appId = paramter.getAppId();
        req.partnerId = paramter.getPartnerId();
        req.prepayId = paramter.getPrepayId();
        req.packageValue = paramter.getPkg();
        req.nonceStr = paramter.getNonceStr();
        req.timeStamp = paramter.getTimeStamp();
        req.sign = paramter.getPaySign();

    }
}
