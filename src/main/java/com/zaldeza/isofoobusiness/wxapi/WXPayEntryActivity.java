package com.zaldeza.isofoobusiness.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.activity.BuySureActivity;
import com.zaldeza.isofoobusiness.activity.ChargeMoneyActivity;
import com.zaldeza.isofoobusiness.activity.SelectPayActivity;
import com.zaldeza.isofoobusiness.app.MyApp;

/**
 * Receives the WeChat payment result ("errCode": 0 paid, -1 failed, -2 cancelled) and hands it
 * as "result" back to the screen that paid, picked by the order type kept in MyApp: "2" a
 * recharge, "3" a dispatch order, otherwise a purchase order.
 */
public class WXPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wx_pay_result);
        // A missing code counts as -1, a failure.
        int errCode = getIntent().getIntExtra("errCode", -1);
        ((TextView) findViewById(R.id.wx_pay_result_tv)).setText(errCode == 0 ? "支付成功" : "支付未完成");
        // Reads MyApp.order_type as the paying screen left it before the payment started.
        Class<?> payer = "2".equals(MyApp.order_type) ? ChargeMoneyActivity.class
                : "3".equals(MyApp.order_type) ? SelectPayActivity.class : BuySureActivity.class;
        Intent back = new Intent(this, payer);
        // CLEAR_TOP with SINGLE_TOP returns to the paying screen's existing instance through
        // onNewIntent, rather than stacking a new one, when it is in the task.
        back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        back.putExtra("result", errCode);
        startActivity(back);
        finish();
    }
}
