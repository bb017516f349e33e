package com.zaldeza.isofoobusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.CityBean;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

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
		final Gson gson = new Gson();
		JsonObject params = gson.toJsonTree(getparams()).getAsJsonObject();
		params.addProperty("account_id", getAccount_id());
		MyApp.liteHttp.executeAsync(new StringRequest(url)
		.setHttpBody(new JsonBody(params))
		.setMethod(HttpMethods.Post)
		.addHeader("Content-Type", "application/json")
		.setHttpListener(new HttpListener<String>() {
			@Override
			public void onSuccess(String data, Response<String> response) {
				CityBean bean = gson.fromJson(data, CityBean.class);
				if (bean.getError_code().equals("100")) {
					Toast.makeText(MyAlipayActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
					finish();
				} else if (bean.getError_code().equals("401")) {
					startActivity(new Intent(MyAlipayActivity.this, LoginActivity.class));
				} else {
					Toast.makeText(MyAlipayActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException e, Response<String> response) {
				super.onFailure(e, response);
				Toast.makeText(MyAlipayActivity.this, "服务器繁忙", Toast.LENGTH_SHORT).show();
			}
		}));
	}
}
