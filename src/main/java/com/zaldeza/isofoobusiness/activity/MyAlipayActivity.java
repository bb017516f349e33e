/*
 * Shows the Alipay account bound to the logged-in business and unbinds it. The account name and
 * account come from the launching intent's extras "aliname" and "aliaccount". The unbind button
 * builds a JSON body and hands it to the inherited submit(), which shows the server's text and
 * closes the screen on code "100" through saved().
 */
package com.zaldeza.isofoobusiness.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaldeza.isofoobusiness.R;

/**
 * 我的支付宝: the bound account (extras aliname, aliaccount) and its unbinding.
 */
public class MyAlipayActivity extends MyBaseActivity {
	private ImageView back;
	private TextView tvaliname;
	private TextView tvaliaccount;
	private Button btunbind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_alipay);
		back = (ImageView) findViewById(R.id.back);
		tvaliname = (TextView) findViewById(R.id.aliname);
		tvaliaccount = (TextView) findViewById(R.id.alicountid);
		btunbind = (Button) findViewById(R.id.unbindalipay);
		// A missing extra gives null, which leaves the text view empty.
		tvaliname.setText(getIntent().getStringExtra("aliname"));
		tvaliaccount.setText(getIntent().getStringExtra("aliaccount"));
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btunbind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				unbind();
			}
		});
	}

	private void unbind() {
		String url = "https://api.shop.example/business/api/v1.0/wallet/unbinding_alipay";
		// Gson turns the common parameters bean (token and app version) into a JSON object. The
		// account_id added next goes in as a number.
		JsonObject params = new Gson().toJsonTree(getparams()).getAsJsonObject();
		params.addProperty("account_id", getAccount_id());
		submit(url, params);
	}
}
