/*
 * Sends a referral code typed by the user and routes on the reply. A tap reads the code, adds it
 * with account_id and account_type 2 to the getparams() values, and posts through the shared
 * MyApp.liteHttp client. On error_code "100" the code is saved in the "UserInfo" preferences under
 * "invite" and returned to the caller as extra "code" with RESULT_OK. Codes "304" and "305" open
 * AddShopActivity and AddNewGoodActivity and close this screen, and any other code only shows the
 * reply text.
 */
package com.zaldeza.isofoobusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.CityBean;
import com.zaldeza.isofoobusiness.utils.SharedPreferencesUtil;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

public class SetInviteActivity extends MyBaseActivity {

	private ImageView back ;
	private EditText etinvite ;
	private Button btput ;
	private String strinvite ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_invite);
		initview();
		initAction();
	}

	private void initAction() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btput.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Held in a field so the reply callback can save and return the text that was
				// sent. The next tap overwrites it.
				strinvite = etinvite.getText().toString();
				
				String url = "https://api.shopapp.example/api/v2.0/users/referral_code";
				LiteHttp.newApacheHttpClient(null);
				final Gson gson = new Gson();
				JsonObject params = gson.toJsonTree(getparams()).getAsJsonObject();
				params.addProperty("account_id", getAccount_id());
				params.addProperty("account_type", 2);
				params.addProperty("referral_code", strinvite);
				MyApp.liteHttp.executeAsync(new StringRequest(url).setHttpBody(new JsonBody(params)).setMethod(HttpMethods.Post)
						.addHeader("Content-Type", "application/json").setHttpListener(new HttpListener<String>() {
							@Override
							public void onSuccess(String data, Response<String> response) {
							
								CityBean bean = gson.fromJson(data, CityBean.class);

								// Error text is shown in every branch. For example, reply "305"
								// shows its text, starts AddNewGoodActivity, then finishes without
								// setting a result.
								if (bean.getError_code().equals("100")) {
									Toast.makeText(SetInviteActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
									Intent intent = new Intent();
									intent.putExtra("code", strinvite);
									SharedPreferencesUtil.putSharePreString(getApplicationContext(), "UserInfo", "invite", strinvite);
									setResult(RESULT_OK, intent);
									finish();
								}else if (bean.getError_code().equals("304")) {
									Toast.makeText(SetInviteActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
									Intent intent = new Intent(SetInviteActivity.this, AddShopActivity.class);
									startActivity(intent);
									finish();
								}else if (bean.getError_code().equals("305")) {
									Toast.makeText(SetInviteActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
									Intent intent = new Intent(SetInviteActivity.this, AddNewGoodActivity.class);
									startActivity(intent);
									finish();
								}else{
									Toast.makeText(SetInviteActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
								}
							}
						}));
			}
		});
	}

	private void initview() {
		back = (ImageView) findViewById(R.id.back);
		btput = (Button) findViewById(R.id.btput);
		etinvite = (EditText) findViewById(R.id.etinvite);
	}

}
