/*
 * Acts as a one-step redirect screen when no Alipay account is bound: the merchant either goes
 * back or taps the add row, which opens BindingAlipayActivity.
 */
package com.zaldeza.isofoobusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zaldeza.isofoobusiness.R;

/**
 * 支付宝提现 without a bound account: the way to binding one (BindingAlipayActivity).
 */
public class AddAlipayActivity extends MyBaseActivity {
	private ImageView back;
	private View addalipayaccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addalipay);
		back = (ImageView) findViewById(R.id.back);
		addalipayaccount = findViewById(R.id.addalipayaccount);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		addalipayaccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AddAlipayActivity.this, BindingAlipayActivity.class));
				// Finishing after starting the binding screen takes this screen off the back
				// stack, so backing out of the binding screen does not land on this empty add page
				// again.
				finish();
			}
		});
	}
}
