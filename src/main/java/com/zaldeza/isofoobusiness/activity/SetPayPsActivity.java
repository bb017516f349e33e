/*
 * Lets the user set a payment password, verified by an SMS or voice code sent to the phone number
 * from getPhone(). The code-request buttons and the submit button each post JSON, built from
 * getparams() plus their own fields, to the server asynchronously. Each reply is parsed into a
 * CityBean whose error_code "100" means success. TimeCount locks the text-code button for sixty
 * seconds after a request. A successful password submit closes the screen.
 */
package com.zaldeza.isofoobusiness.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.zaldeza.isofoobusiness.utils.ClickUtil;
import com.zaldeza.isofoobusiness.utils.PhoneUtil;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

public class SetPayPsActivity extends MyBaseActivity {

	private Button btgetcode, btsend;
	private ImageView back;
	private EditText etsetpassword, etsetnextpassword, etcode;
	private TextView etsetphone;
	/**
	 * Created in initview and started by the text-code button; while running it keeps btgetcode
	 * unclickable and shows the seconds left.
	 */
	private TimeCount time;
	private String flag;
	private TextView tvgetvoice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pay_ps);
		// Order matters: initview must run before initAction because the listeners use the views
		// and timer it assigns, which would still be null otherwise.
		getintent();
		initview();
		initAction();
	}

	private void getintent() {
		flag = getIntent().getStringExtra("page");
	}

	private void initAction() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btgetcode.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// The number checked is the one shown in etsetphone, filled from getPhone() in
				// initview, so an invalid stored number blocks code requests.
				if(!PhoneUtil.isMobileNO(etsetphone.getText().toString())){
					Toast.makeText(SetPayPsActivity.this, "手机号非法", Toast.LENGTH_SHORT).show();
					return;
				}else{
					// ClickUtil.isFastClick() drops repeated taps before the timer or a request
					// starts.
					if(ClickUtil.isFastClick()){
						return;
					}
					// The countdown starts before the request is sent, so the button stays locked
					// for the full minute even if the request fails.
					time.start();
					btgetcode.setBackground(getResources().getDrawable(
							R.drawable.yanzheng_btn));

					String url = "https://api.merchant.example/api/v1.0/sms/getCode";
					LiteHttp litehttp = LiteHttp.newApacheHttpClient(null);
					Gson gson = new Gson();
					JsonObject params = gson.toJsonTree(getparams())
							.getAsJsonObject();
					params.addProperty("phone", getPhone());
					// verify_type 3 matches the value sendpost submits with the code. getType 0
					// here and 1 in the voice handler are the only differences between the two
					// requests.
					params.addProperty("verify_type",  3);
					params.addProperty("getType",  0);
					litehttp.executeAsync(new StringRequest(url)
							.setHttpBody(new JsonBody(params))
							.setMethod(HttpMethods.Post)
							.addHeader("Content-Type", "application/json")
							.setHttpListener(new HttpListener<String>() {

								@Override
								public void onSuccess(String data,
													  Response<String> response) {
									Gson gson = new Gson();
									CityBean bean = gson.fromJson(data,
											CityBean.class);
									// Both branches show the server's error_text, so the user sees
									// the server's message whether or not the code was sent.
									if (bean.getError_code().equals("100")) {
										Toast.makeText(SetPayPsActivity.this,
												bean.getError_text(),
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(SetPayPsActivity.this,
												bean.getError_text(),
												Toast.LENGTH_SHORT).show();
									}
								}

								@Override
								public void onFailure(HttpException e,
													  Response<String> response) {
									super.onFailure(e, response);
									Toast.makeText(SetPayPsActivity.this,
											"请求失败！", Toast.LENGTH_SHORT).show();
								}

							}));
				}
			}
		});
		// Requests the same code with getType 1. Unlike the text-code button, this path has no
		// phone check and no countdown, only the fast-click guard.
		tvgetvoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ClickUtil.isFastClick()){
					return;
				}
				String url = "https://api.merchant.example/api/v1.0/sms/getCode";
				LiteHttp litehttp = LiteHttp.newApacheHttpClient(null);
				Gson gson = new Gson();
				JsonObject params = gson.toJsonTree(getparams())
						.getAsJsonObject();
				params.addProperty("phone", getPhone());
				params.addProperty("verify_type",  3);
				params.addProperty("getType",  1);
				litehttp.executeAsync(new StringRequest(url)
						.setHttpBody(new JsonBody(params))
						.setMethod(HttpMethods.Post)
						.addHeader("Content-Type", "application/json")
						.setHttpListener(new HttpListener<String>() {

							@Override
							public void onSuccess(String data,
												  Response<String> response) {
								Gson gson = new Gson();
								CityBean bean = gson.fromJson(data,
										CityBean.class);
								if (bean.getError_code().equals("100")) {
									Toast.makeText(SetPayPsActivity.this,
											bean.getError_text(),
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(SetPayPsActivity.this,
											bean.getError_text(),
											Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onFailure(HttpException e,
												  Response<String> response) {
								super.onFailure(e, response);
								Toast.makeText(SetPayPsActivity.this,
										"请求失败！", Toast.LENGTH_SHORT).show();
							}

						}));
			}
		});
		btsend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// checkEdit reports the first empty field. Only when every field is filled do the
				// throttle and the password-match check run, and only a match reaches sendpost.
				if (checkEdit()) {
					if(ClickUtil.isFastClick()){
						return;
					}
					String password = etsetpassword.getText().toString();
					String nextpassword = etsetnextpassword.getText()
							.toString();
					if (!password.equals(nextpassword)) {
						Toast.makeText(SetPayPsActivity.this, "两次密码不一致！",
								Toast.LENGTH_SHORT).show();
					} else {
						sendpost();
					}
				}
			}
		});
	}

	/**
	 * Sends both password entries, the typed code, the account id and the phone to the wallet
	 * endpoint. On error_code "100" it shows the message and finishes the activity; any other code
	 * leaves the form open for another try.
	 */
	protected void sendpost() {
		String url = "https://api.merchant.example/business/api/v2.1/wallet/set_pay_password";
		LiteHttp litehttp = LiteHttp.newApacheHttpClient(null);
		final Gson gson = new Gson();
		String password = etsetpassword.getText().toString();
		String nextpassword = etsetnextpassword.getText().toString();
		String code = etcode.getText().toString();
		// Gson turns the base parameters into a JsonObject so the extra properties can be added;
		// getAsJsonObject throws if getparams() does not serialize to a JSON object.
		JsonObject params = gson.toJsonTree(getparams()).getAsJsonObject();
		params.addProperty("account_id", getAccount_id());
		params.addProperty("phone", getPhone());
		params.addProperty("pay_password", password);
		params.addProperty("pay_password_again", nextpassword);
		params.addProperty("verify_code", code);
		params.addProperty("verify_type",3);
		litehttp.executeAsync(new StringRequest(url)
		.setHttpBody(new JsonBody(params)).setMethod(HttpMethods.Post)
		.addHeader("Content-Type", "application/json")
		.setHttpListener(new HttpListener<String>() {
			@Override
			public void onSuccess(String data, Response<String> response) {
				CityBean bean = gson.fromJson(data, CityBean.class);
				if (bean.getError_code().equals("100")) {
					Toast.makeText(SetPayPsActivity.this, bean.getError_text(),Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(SetPayPsActivity.this, bean.getError_text(),Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(HttpException e, Response<String> response) {
				super.onFailure(e, response);
				Toast.makeText(SetPayPsActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
			}

		}));

	}

	private void initview() {
		back = (ImageView) findViewById(R.id.back);
		etsetphone = (TextView) findViewById(R.id.setphone);
		etsetphone.setText(getPhone());
		etsetpassword = (EditText) findViewById(R.id.writepassword);
		etsetnextpassword = (EditText) findViewById(R.id.setnextpassword);
		etcode = (EditText) findViewById(R.id.writecode);
		btgetcode = (Button) findViewById(R.id.getcode);
		btsend = (Button) findViewById(R.id.btsend);
		// Sixty seconds in one-second steps. For example, a tick at 59400 ms left shows 59,
		// because onTick divides by 1000 with integer division.
		time = new TimeCount(60000, 1000);
		tvgetvoice = (TextView) this.findViewById(R.id.tvgetvoice);
	}

	/**
	 * A field holding only spaces counts as empty because of trim(). The checks run in screen
	 * order and stop at the first empty field, so only one toast appears.
	 */
	private boolean checkEdit() {
		if (etsetphone.getText().toString().trim().equals("")) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			return false;
		} else if (etsetpassword.getText().toString().trim().equals("")) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		} else if (etsetnextpassword.getText().toString().trim().equals("")) {
			Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		} else if (etcode.getText().toString().trim().equals("")) {
			Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * A non-static inner class, so its callbacks can reach btgetcode and the activity's resources
	 * directly.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Runs once the sixty seconds pass: the button becomes clickable again with its normal
		 * background and a retry label.
		 */
		@SuppressLint("NewApi")
		@Override
		public void onFinish() {// 计时完毕时触发
			btgetcode.setText("重新验证");
			btgetcode.setClickable(true);
			btgetcode.setBackground(getResources().getDrawable(
					R.drawable.sign_btn));
		}

		/**
		 * Runs on every tick and sets clickability and background each time, so the button stays
		 * locked even if something else changes it mid-countdown.
		 */
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btgetcode.setClickable(false);
			btgetcode.setBackgroundResource(R.drawable.yanzheng_btn);
			btgetcode.setText(millisUntilFinished / 1000 + "秒后重发");
		}
	}

}
