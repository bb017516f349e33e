/*
 * Shows an order in delivery from the launching intent's extras and confirms its delivery with the
 * receiving code the buyer gives. The confirm button posts the common parameters, the account, the
 * order id and the trimmed code as JSON. The server's text is shown, and only code "100" closes
 * the screen.
 */
package com.zaldeza.isofoobusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 确认送达: an order in delivery, its goods pictures, and the receiving code the buyer gives.
 */
public class SureArrivalActivity extends MyBaseActivity {
	private ImageView back;
	private TextView tvordernumber, tvtime;
	private EditText etshouhuoma;
	private Button btend;
	private String order_info_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sure_arrival);
		Intent intent = getIntent();
		// This extra is sent to the server as order_supplier_id.
		order_info_id = intent.getStringExtra("order_info_id");
		back = (ImageView) findViewById(R.id.back);
		tvordernumber = (TextView) findViewById(R.id.ordernumber);
		tvtime = (TextView) findViewById(R.id.tvordertime);
		etshouhuoma = (EditText) findViewById(R.id.etshouhuoma);
		btend = (Button) findViewById(R.id.btend);
		tvordernumber.setText(intent.getStringExtra("order_number"));
		tvtime.setText("配送时间：" + intent.getStringExtra("delivery_time"));
		// Four fixed image slots are filled from extras "picture1" to "picture4"; slot i takes
		// picture i+1.
		int[] images = {R.id.goodimage1, R.id.goodimage2, R.id.goodimage3, R.id.goodimage4};
		for (int i = 0; i < images.length; i++) {
			ImageLoader.getInstance().displayImage(intent.getStringExtra("picture" + (i + 1)),
					(ImageView) findViewById(images[i]));
		}
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sure(etshouhuoma.getText().toString().trim());
			}
		});
	}

	/** Sends the receiving code; the server refuses a wrong one. */
	private void sure(String code) {
		String url = "https://api.shop.example/business/api/v2.0/order/order_confirm_receipt";
		final Gson gson = new Gson();
		JsonObject json = gson.toJsonTree(getparams()).getAsJsonObject();
		// The account id goes as a string here, for example "25", unlike the number
		// MyAlipayActivity sends.
		json.addProperty("account_id", getAccount_id() + "");
		json.addProperty("order_supplier_id", order_info_id);
		// An empty code is sent as well; only the server checks it.
		json.addProperty("receiving_code", code);
		MyApp.liteHttp.executeAsync(new StringRequest(url).setHttpBody(new JsonBody(json))
				.setMethod(HttpMethods.Post).addHeader("Content-Type", "application/json")
				.setHttpListener(new HttpListener<String>() {
					@Override
					public void onSuccess(String data, Response<String> response) {
						CityBean bean = gson.fromJson(data, CityBean.class);
						Toast.makeText(SureArrivalActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
						// Any other code, a wrong receiving code included, leaves the screen open
						// for another try. Unlike submit() in the base class, "401" does not open
						// the login here.
						if (bean.getError_code().equals("100")) {
							finish();
						}
					}

					@Override
					public void onFailure(HttpException e, Response<String> response) {
						Toast.makeText(SureArrivalActivity.this, "服务器繁忙", Toast.LENGTH_SHORT).show();
					}
				}));
	}
}
