/*
 * Lets the user bind a payment account by entering a real name and an account, then confirming
 * with the payment password in a dialog. A tap on the bind button runs three gates in order:
 * checkEdit, then a PhoneUtil check that the account is a mobile number or an email, then the
 * password dialog. Confirming posts the password to check_password. Only when that reply's error
 * code is "100" does postbind post the name, account and password to binding_alipay. The second
 * reply's code then chooses between opening SureOutMoneyActivity, SetPayPsActivity or
 * LoginActivity, or just showing the server's text.
 */
package com.zaldeza.isofoobusiness.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.litesuits.http.LiteHttp;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

public class BindingAlipayActivity extends MyBaseActivity {
	ImageView back;
	EditText etname;
	EditText etaccount;
	Button btbind;
	/**
	 * Filled only inside postbind, from the two text fields as they read when the password check
	 * succeeds; they hold nothing before the first bind attempt.
	 */
	String name;
	String account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding_alipay);
		initview();
		initAction();
	}

	/**
	 * etname is read from the view with id etali_account and is later sent as real_name, while
	 * etaccount is sent as user_id.
	 */
	private void initview() {
		back = (ImageView) findViewById(R.id.back);
		etname = (EditText) findViewById(R.id.etali_account);// 真实姓名
		etaccount = (EditText) findViewById(R.id.etalipassword);// 支付宝账户
		btbind = (Button) findViewById(R.id.btbind);

	}

	/**
	 * Returns true only when both fields hold non-blank text; because of trim, input of only
	 * spaces counts as empty. The name is checked first, so with both fields empty only the name
	 * toast appears.
	 */
	private boolean checkEdit() {
		boolean result = false;
		if (etname.getText().toString().trim().equals("")) {
			Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
		} else if (etaccount.getText().toString().trim().equals("")) {
			Toast.makeText(this, "账户不能为空", Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}
		return result;

	}

	/**
	 * Its fields mirror the binding request's JSON keys, where user_id is the account text the
	 * user entered.
	 */
	public class BindAlipay {
		int account_id;
		String password;
		String user_id;
		String real_name;

		public BindAlipay(int account_id, String password, String user_id,
				String real_name) {
			this.account_id = account_id;
			this.password = password;
			this.user_id = user_id;
			this.real_name = real_name;
		}

	}

	/**
	 * Its fields mirror the keys of the check_password request body.
	 */
	public class Checkpassword {
		int account_id;
		String phone;
		String password;

		public Checkpassword(int account_id, String phone, String password) {
			this.account_id = account_id;
			this.phone = phone;
			this.password = password;
		}

	}

	private void initAction() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btbind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The account is rejected only when both PhoneUtil checks fail, so either a mobile
				// number or an email passes; the check reads the untrimmed text.
				if (checkEdit()) {
					if (!PhoneUtil.isMobileNO(etaccount.getText().toString())
							&& !PhoneUtil.isEmail(etaccount.getText()
									.toString())) {
						Toast.makeText(BindingAlipayActivity.this,
								"请输入正确的支付宝账户", Toast.LENGTH_SHORT).show();

					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								BindingAlipayActivity.this);
						LayoutInflater inflater = LayoutInflater
								.from(BindingAlipayActivity.this);
						// Inflated with no parent; the builder's setView makes the dialog its
						// container.
						View dialog = inflater.inflate(
								R.layout.addalipaydialog, null);
						builder.setView(dialog);
						// Declared final so the positive-button listener can read the password
						// after the dialog is shown.
						final EditText etmpassword = (EditText) dialog
								.findViewById(R.id.addpaypassword);
						builder.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// 检查支付密码
										final String mpassword = etmpassword
												.getText().toString();
										String url = "https://api.shop.example/business/api/v1.0/wallet/check_password";
										LiteHttp litehttp = LiteHttp
												.newApacheHttpClient(null);
										Gson gson = new Gson();
										// Starts from the base activity's getparams fields;
										// addProperty on a key that getparams already set replaces
										// its value, so account_id, phone and password always come
										// from here.
										JsonObject param = gson
												.toJsonTree(getparams())
												.getAsJsonObject();
										param.addProperty("account_id",
												getAccount_id());
										param.addProperty("phone", getPhone());
										param.addProperty("password", mpassword);

										// Sent asynchronously, so the click handler returns at
										// once and the dialog closes before any reply arrives.
										litehttp.executeAsync(new StringRequest(
												url)
												.setHttpBody(
														new JsonBody(param))
												.setMethod(HttpMethods.Post)
												.addHeader("Content-Type",
														"application/json")
												.setHttpListener(
														new HttpListener<String>() {
															@Override
															public void onSuccess(
																	String data,
																	Response<String> response) {
																Gson gson = new Gson();
																// Code "100" means the password was accepted and
																// binding goes on; any other code only shows the
																// server's error text, and nothing is bound.
																CityBean bean = gson
																		.fromJson(
																				data,
																				CityBean.class);
																if (bean.getError_code()
																		.equals("100")) {
																	postbind();
																} else {
																	Toast.makeText(
																			BindingAlipayActivity.this,
																			bean.getError_text(),
																			Toast.LENGTH_SHORT)
																			.show();
																}

															}

															@Override
															public void onFailure(
																	HttpException e,
																	Response<String> response) {
																// A transport failure only shows a busy toast; the
																// binding request is never sent.
																Toast.makeText(
																		BindingAlipayActivity.this,
																		"服务器繁忙",
																		Toast.LENGTH_SHORT)
																		.show();
															}

															// 绑定
															private void postbind() {
																// The raw, untrimmed field text is captured here and
																// sent as real_name and user_id.
																name = etname
																		.getText()
																		.toString();
																account = etaccount
																		.getText()
																		.toString();
																String url = "https://api.shop.example/business/api/v1.0/wallet/binding_alipay";
																LiteHttp litehttp = LiteHttp
																		.newApacheHttpClient(null);
																// Final so the nested reply listener below can reuse
																// it to parse the binding response.
																final Gson gson = new Gson();
																// Repeats the check_password body and adds user_id
																// and real_name, so the server receives the same
																// password twice, once per request.
																JsonObject param = gson
																		.toJsonTree(getparams())
																		.getAsJsonObject();
																param.addProperty(
																		"account_id",
																		getAccount_id());
																param.addProperty(
																		"phone",
																		getPhone());
																param.addProperty(
																		"password",
																		mpassword);
																param.addProperty(
																		"user_id",
																		account);
																param.addProperty(
																		"real_name",
																		name);
																litehttp.executeAsync(new StringRequest(
																		url)
																		.setHttpBody(
																				new JsonBody(
																						param))
																		.setMethod(
																				HttpMethods.Post)
																		.addHeader(
																				"Content-Type",
																				"application/json")
																		.setHttpListener(
																				new HttpListener<String>() {
																					@Override
																					public void onSuccess(
																							String data,
																							Response<String> response) {
																						CityBean bean = gson
																								.fromJson(
																										data,
																										CityBean.class);
																						String code = bean
																								.getError_code();
																						// On success this screen is finished after
																						// SureOutMoneyActivity starts, so going back skips
																						// the binding form.
																						if (code.equals("100")) {
																							Toast.makeText(
																									BindingAlipayActivity.this,
																									bean.getError_text(),
																									Toast.LENGTH_SHORT)
																									.show();
																							Intent intent = new Intent(
																									BindingAlipayActivity.this,
																									SureOutMoneyActivity.class);
																							startActivity(intent);
																							finish();
																						} else if (code
																								.equals("814")) {
																							Toast.makeText(
																									BindingAlipayActivity.this,
																									bean.getError_text(),
																									Toast.LENGTH_SHORT)
																									.show();
																							Intent intent = new Intent(
																									BindingAlipayActivity.this,
																									SetPayPsActivity.class);
																							startActivity(intent);
																						} else if (code
																								.equals("401")) {
																							Intent intent = new Intent(
																									BindingAlipayActivity.this,
																									LoginActivity.class);
																							startActivity(intent);
																						} else {
																							Toast.makeText(
																									BindingAlipayActivity.this,
																									bean.getError_text(),
																									Toast.LENGTH_SHORT)
																									.show();
																						}

																					}

																				}));

															}

														}));
									}
								});
						// A null listener means "取消" only dismisses the dialog, and nothing is
						// sent.
						builder.setNegativeButton("取消", null);
						builder.create().show();

					}
				}

			}
		});

	}

}
