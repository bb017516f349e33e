/*
 * Changes the login password from a form with a phone number, the old password and a new one. A
 * successful change clears the stored login and sends the user to LoginActivity. The confirm
 * button first checks the phone with PhoneUtil.isMobileNO, then runs checkEdit, and only then does
 * setdata post the request. Failures show the server's error_text and keep the screen open.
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
import com.zaldeza.isofoobusiness.bean.CityBean;
import com.zaldeza.isofoobusiness.utils.PhoneUtil;
import com.zaldeza.isofoobusiness.utils.SharedPreferencesUtil;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

public class ChangePsActivity extends MyBaseActivity {
	
	private ImageView back;
	private EditText etphone,etnewpassword,etoldpassword;
	private Button btconfirm;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_ps);
		initview();
		initAction();
		
	}
	private void initview() {
		this.back=(ImageView) findViewById(R.id.back);
		this.etphone=(EditText) findViewById(R.id.setphone);
		this.etoldpassword=(EditText) findViewById(R.id.setoldpassword);
		this.etnewpassword=(EditText) findViewById(R.id.setnewpassword);
		this.btconfirm=(Button) findViewById(R.id.btchangeps);
	}
	private void initAction() {
		this.back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		this.btconfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The phone check runs first, so whenever isMobileNO rejects the text its toast
				// appears instead of any blank-field message from checkEdit.
				if (PhoneUtil.isMobileNO(etphone.getText().toString())) {
					if (checkEdit()) {
						setdata();
					}
				}else{
					Toast.makeText(ChangePsActivity.this, "手机号非法", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	protected void setdata() {
		String  changepsurl = "https://api.service.example/api/v1.0/users/modify_password";
		String oldpass = this.etoldpassword.getText().toString();
		String newpass = this.etnewpassword.getText().toString();
		LiteHttp liteHttp=LiteHttp.newApacheHttpClient(null);
		final Gson gson = new Gson();
		
		// The phone sent is getPhone(), not the typed number, which is only validated.
		// account_type is always 2 here, and the passwords go out untrimmed.
		JsonObject params = gson.toJsonTree(getparams()).getAsJsonObject();
		params.addProperty("account_id", getAccount_id());
		params.addProperty("phone", getPhone());
		params.addProperty("old_password",oldpass);
		params.addProperty("new_password", newpass);
		params.addProperty("account_type", 2);
		liteHttp.executeAsync(new StringRequest(changepsurl)
		.setHttpBody(new JsonBody(params))
		.setMethod(HttpMethods.Post)
		.addHeader("Content-Type", "application/json")
							.setHttpListener(new HttpListener<String>(){

								@Override
								public void onSuccess(String data, Response<String> response) {
									CityBean bean = gson.fromJson(data, CityBean.class);
									if (bean.getError_code().equals("100")) {
										// password changed: drop the stored login and go back to login
										SharedPreferencesUtil.delete(ChangePsActivity.this, "UserInfo");
										// After the delete, account_id is written back as -1 under
										// UserInfo, so reads after this find -1 instead of the old
										// id.
										SharedPreferencesUtil.putSharePreInt(getApplicationContext(), "UserInfo", "account_id", -1);
										Toast.makeText(ChangePsActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
										Intent intent = new Intent(ChangePsActivity.this,LoginActivity.class);
										startActivity(intent);
										finish();
									}
									else {
										Toast.makeText(ChangePsActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
									}
									
							}
			}));
	
		
	}
	/**
	 * Fields are checked in the order phone, old password, new password; only the first blank one
	 * is reported, and whitespace-only text counts as blank.
	 */
	private boolean checkEdit(){
		boolean flag=false;
		if (this.etphone.getText().toString().trim().equals("")) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		}else if (this.etoldpassword.getText().toString().trim().equals("")) {
			Toast.makeText(this, "旧密码不能为空", Toast.LENGTH_SHORT).show();
		}else if (this.etnewpassword.getText().toString().trim().equals("")) {
			Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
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
	
	/**
	 * Holds the same five values setdata sends, under the same names as its JSON keys. Because the
	 * class is non-static, each instance keeps a reference to its enclosing activity.
	 */
	public class Changepassbean{
		int account_id;
		String phone;
		String old_password;
		String new_password;
		int account_type;
		public Changepassbean(int account_id, String phone,
				String old_password, String new_password, int account_type) {
			super();
			this.account_id = account_id;
			this.phone = phone;
			this.old_password = old_password;
			this.new_password = new_password;
			this.account_type = account_type;
		}
		
		
	}

}
