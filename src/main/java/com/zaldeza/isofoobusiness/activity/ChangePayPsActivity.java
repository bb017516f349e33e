/*
 * Lets the user change the wallet pay password by entering the old password and the new one twice.
 * The confirm button checks that no field is blank and that both new entries match. sendpost then
 * posts the three values with getparams() and the account id. The server's error_text is shown
 * either way, and the screen closes only on code 100. A link opens ForgetPayPsActivity on top of
 * this screen.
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
import com.zaldeza.isofoobusiness.bean.CityBean;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

public class ChangePayPsActivity extends MyBaseActivity {
	
	private ImageView back;
	private EditText etnewpassword,etoldpassword,etnextpassword;
	private Button btconfirm;
	private TextView tvforgetpayps;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pay_ps);
		initview();
		initAction();
		
	}
	private void initAction() {
		this.back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		this.tvforgetpayps.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChangePayPsActivity.this,ForgetPayPsActivity.class);
				startActivity(intent);
			}
		});
		this.btconfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (checkEdit()) {
					// Compared untrimmed, so "123 " and "123" pass checkEdit's trimmed blank test
					// but are reported as different here.
					if (!etnewpassword.getText().toString().equals(etnextpassword.getText().toString())) {
						Toast.makeText(ChangePayPsActivity.this,"两次密码不一致！", Toast.LENGTH_SHORT).show();
					}else{
						sendpost();
					}
				}
			}
		});
	}
	
	
	protected void sendpost() {
		String  changepaypsurl = "https://api.service.example/business/api/v2.1/wallet/modify_pay_password";
		LiteHttp liteHttp=LiteHttp.newApacheHttpClient(null);
		final Gson gson = new Gson();
		String old = etoldpassword.getText().toString();
		String newps  = etnewpassword.getText().toString();
		String newpsagain = etnextpassword.getText().toString();
		// Starts from the fields of getparams() and adds the account id plus all three raw,
		// untrimmed entries, including the repeated new password.
		JsonObject params = gson.toJsonTree(getparams()).getAsJsonObject();
		params.addProperty("account_id", getAccount_id());
		params.addProperty("old_pay_password", old);
		params.addProperty("new_pay_password", newps);
		params.addProperty("new_pay_password_again", newpsagain);
		liteHttp.executeAsync(new StringRequest(changepaypsurl)
		.setHttpBody(new JsonBody(params))
		.setMethod(HttpMethods.Post)
		.addHeader("Content-Type", "application/json")
							.setHttpListener(new HttpListener<String>(){
								@Override
								public void onSuccess(String data, Response<String> response) {
									CityBean bean = gson.fromJson(data, CityBean.class);
									// The same server message is shown for success and failure;
									// code 100 also closes the screen.
									if (bean.getError_code().equals("100")) {
										Toast.makeText(ChangePayPsActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
										finish();
									}
									else {
										Toast.makeText(ChangePayPsActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
									}
							}
							@Override
							public void onFailure(HttpException e, Response<String> response) {
								// Network or HTTP failures get a fixed request-failed toast
								// instead of server text.
								super.onFailure(e, response);
								Toast.makeText(ChangePayPsActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
							}
			}));
	
		
	}
	
	private void initview() {
		this.back=(ImageView) findViewById(R.id.back);
		this.etoldpassword=(EditText) findViewById(R.id.setoldpassword);
		this.etnewpassword=(EditText) findViewById(R.id.setnewpassword);
		this.etnextpassword=(EditText) findViewById(R.id.setnextpassword);
		this.btconfirm=(Button) findViewById(R.id.btchangeps);
		this.tvforgetpayps=(TextView) findViewById(R.id.tvforgetpayps);
		
	}
	
	/**
	 * Checks the fields in the order old, new, confirm and reports only the first blank one;
	 * whitespace-only input counts as blank.
	 */
	private boolean checkEdit(){
		boolean flag=false;
		if (this.etoldpassword.getText().toString().trim().equals("")) {
			Toast.makeText(this, "旧密码不能为空", Toast.LENGTH_SHORT).show();
		}else if (this.etnewpassword.getText().toString().trim().equals("")) {
			Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
		}else if (this.etnextpassword.getText().toString().trim().equals("")) {
			Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
		}
		else {
			flag=true;
		}
		return flag;
	}
	
	@Override public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

}
