/*
 * A withdrawal screen. On creation it loads the account balance, then the default bound card, and
 * fills the balance, hint and card rows through a Handler keyed by message codes. Typing an amount
 * schedules a server check 500 ms after the last edit. A successful check stores the fee and shows
 * the submit bar with the fee and amount. Submitting asks for the pay password in a dialog, then
 * posts the amount, fee and card binding number, and the server's result code decides whether the
 * screen finishes or another screen opens.
 */
package com.zaldeza.isofoobusiness.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.BalanceBean;
import com.zaldeza.isofoobusiness.bean.CityBean;
import com.zaldeza.isofoobusiness.bean.PayFee;
import com.zaldeza.isofoobusiness.utils.Utils;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.util.Timer;
import java.util.TimerTask;

public class ApplyOutMoneyActivity extends MyBaseActivity {
	private LinearLayout lcard;
	private LinearLayout laddcard;
	private LinearLayout linput;
	private LinearLayout lbuttom;
	private ImageView back;
	private EditText etsetoutmoney;
	private TextView tvcardtype;
	private TextView tvcardnumber;
	private TextView tvoutmoney;
	private TextView tvfee;
	private TextView tvsend;
	private TextView tvkeyongyue;
	private Handler mHandler;
	private BalanceBean bean;
	/**
	 * Latest amount text typed, except a lone "."; the check request, the confirm dialog and the
	 * withdrawal post all read it.
	 */
	private String smoney;	
	/**
	 * Balance data from the last balance response with code 100; afterTextChanged reads its
	 * withdrawable amount as the upper limit.
	 */
	private BalanceBean.Balance balance;
	private ProgressDialog pbdialog;// 进度条
	private BalanceBean cardinfo;
	private BalanceBean.Balance carddata;
	private PayFee payFee;
	/**
	 * Fee from the latest successful check; it is sent unchanged in the withdrawal post.
	 */
	private String pay_fee;
	private String pay_fee_desc;
	/**
	 * Card binding number, set from the default card (message 102) or from a card picked in the
	 * card list; the withdrawal post sends it.
	 */
	private String binding_no;
	private String cardname;
	private String cardnumber;
	private TextView tvyue;
	private ProgressBar progress;   //进度条图标
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setlist runs before getyue because the balance and card responses post their results to
		// mHandler.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_out_money);
		setlist();
		getyue();
		initview();
		initAction();
	}
	private void setlist() {
		// Messages 2, 3, 101 and 102 read fields such as pay_fee, smoney, balance and carddata
		// rather than msg.obj, so those fields must be set before the message is sent.
		mHandler =new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// Message 1 is the delayed amount check scheduled by afterTextChanged.
					checkInfo(smoney);
					break;
				case 2:
					tvfee.setText("手续费:￥"+pay_fee);
					break;
				case 3:
					tvoutmoney.setText("申请金额:￥"+smoney);
					break;
				case 4:
					Toast.makeText(ApplyOutMoneyActivity.this, "不能超出金额",
							Toast.LENGTH_SHORT).show();
					break;
				case 5:
					Toast.makeText(ApplyOutMoneyActivity.this, "不能少于100元",
							Toast.LENGTH_SHORT).show();
					break;
				case 101:
					tvkeyongyue.setText("可提现余额：￥"+balance.getWithdraw_money());
					tvyue.setText("账户余额：￥"+balance.getBalance());
					etsetoutmoney.setHint("您本次最多可提现"+balance.getWithdraw_money()+"元");
					break;
				case 102:
					// Copies the default card into the same fields onActivityResult fills, so the
					// submit sends whichever card was set last.
					binding_no = carddata.getBinding_no();
					cardname = carddata.getBank_name();
					cardnumber = carddata.getCard_no();
					tvcardtype.setText(cardname);
					String number = Utils.settoinvisible(cardnumber);
					tvcardnumber.setText(number);
					break;
				default:
					break;
				}
			}
		};
	}
	private void initview() {
		back =(ImageView)findViewById(R.id.back);
		tvyue =(TextView)findViewById(R.id.tvyue);
		lcard =(LinearLayout)findViewById(R.id.lcard);
		tvcardtype =(TextView)findViewById(R.id.tvcardtype);
		tvcardnumber =(TextView)findViewById(R.id.tvcardnumber);
		laddcard = (LinearLayout)findViewById(R.id.laddcard);
		etsetoutmoney =(EditText)findViewById(R.id.etsetoutmoney);
		tvoutmoney =(TextView)findViewById(R.id.tvoutmoney);
		tvfee =(TextView)findViewById(R.id.tvfee);
		tvsend =(TextView)findViewById(R.id.tvsend);
		tvkeyongyue =(TextView)findViewById(R.id.tvkeyongyue);
		linput =(LinearLayout)findViewById(R.id.linput);
		lbuttom =(LinearLayout)findViewById(R.id.lbuttom);
		progress =(ProgressBar)findViewById(R.id.progress);
	}
	private void initAction() {
		back.setOnClickListener(new View.OnClickListener() {
			
		@Override
		public void onClick(View v) {
			finish();
		}
		});
		lcard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ApplyOutMoneyActivity.this,CardListActivity.class);
				// Result comes back under request code 1, which onActivityResult handles.
				intent.putExtra("page", "check");
				startActivityForResult(intent, 1);
			}
		});
		laddcard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ApplyOutMoneyActivity.this, CardAddActivity.class);
				intent.putExtra("from",  "");
				startActivity(intent);
			}
		});
		etsetoutmoney.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Dropping any pending check means only the last edit within 500 ms reaches the
				// server; typing "1", "15", "150" quickly sends a single check for "150".
				if (mHandler.hasMessages(1)) {
					mHandler.removeMessages(1);
				}
				if(!TextUtils.isEmpty(s)){
				// The limit is parsed from the balance string on every edit.
				double maxMoney = Double.parseDouble(balance.getWithdraw_money());
				// A lone "." is no amount yet and is left like an empty field.
				if (!s.toString().equals(".")) {
					smoney =s.toString();
				double inputMoney = Double.parseDouble(s.toString());
				// Any new amount hides the submit bar at once, so a stale fee or button is never
				// left showing; one above the withdrawable balance or below 100 sends no check.
				if(inputMoney>maxMoney){
					lbuttom.setVisibility(View.GONE);
				}else if (inputMoney<100) {
					lbuttom.setVisibility(View.GONE);
				}else {
					lbuttom.setVisibility(View.GONE);
					mHandler.sendEmptyMessageDelayed(1, 500);
				}
				}
				}
			}
		});
		tvsend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an empty field is refused here; a non-empty amount opens the confirm dialog
				// showing smoney.
				if(etsetoutmoney.getText().toString().equals("")){
					Toast.makeText(getApplicationContext(), "金额不能为空", Toast.LENGTH_SHORT).show();
				}else {
					AlertDialog.Builder builder =new AlertDialog.Builder(ApplyOutMoneyActivity.this);
					LayoutInflater factory = LayoutInflater.from(getApplicationContext());
					View view = factory.inflate(R.layout.outmoney_dialog, null);
					// Not cancelable, so the dialog closes only through its two buttons.
					builder.setView(view).setCancelable(false);
					TextView tvmoney = (TextView)view.findViewById(R.id.tvmoney);
					tvmoney.setText("￥"+smoney);
					final EditText etpaypass = (EditText)view.findViewById(R.id.etpaypass);
					

					builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The send button stays hidden while the post is in flight; onSuccess
							// and onFailure both restore it and hide the progress bar.
							tvsend.setVisibility(View.GONE); //提现按钮隐藏
							progress.setVisibility(View.VISIBLE);  //进度条可见
							String pass = etpaypass.getText().toString();
							sendPost(pass, smoney);
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					});
					builder.create().show();
				}
			}
		});
	}
	/**
	 * Starts from the common parameters in getparams() and adds the withdrawal fields; the amount
	 * sent is the field smoney.
	 */
	protected void sendPost(String password, String money) {
		String url = "https://api.merchant-service.example/api/v2.3/wallet/confirm_withdraw";
		Gson gson = new Gson();
		JsonObject jsonObject =gson.toJsonTree(getparams()).getAsJsonObject();
		jsonObject.addProperty("pay_password", password);
		jsonObject.addProperty("withdraw_money",smoney);
		jsonObject.addProperty("pay_fee", pay_fee);
		// Same withdraw_way value as the check request's query string.
		jsonObject.addProperty("withdraw_way", 2);
		jsonObject.addProperty("binding_no", binding_no);
		MyApp.liteHttp.executeAsync(new StringRequest(url)
		.setHttpBody(new JsonBody(jsonObject))
		.setMethod(HttpMethods.Post)
		.setHttpListener(new HttpListener<String>() {
			@Override
			public void onSuccess(String data, Response<String> response) {
				tvsend.setVisibility(View.VISIBLE);  //提现按钮可见
				progress.setVisibility(View.GONE);  //进度条 消失
				CityBean bean =gson.fromJson(data, CityBean.class);
				String code =bean.getError_code();
				// Code "100" shows the server text and closes the screen, "814" opens pay password
				// setup, "401" opens login, and any other code shows the server's error text.
				if (code.equals("100")) {
					Toast.makeText(ApplyOutMoneyActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
					ApplyOutMoneyActivity.this.finish();
				}else if (code.equals("814")) {
					Intent mIntent = new Intent(getApplicationContext(),SetPayPsActivity.class);
					startActivity(mIntent);
				}else if (code.equals("401")) {
					Intent mIntent=new Intent(getApplicationContext(),LoginActivity.class);
					startActivity(mIntent);
				}
				else {
					Toast.makeText(ApplyOutMoneyActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(HttpException e, Response<String> response) {
				super.onFailure(e, response);
				tvsend.setVisibility(View.VISIBLE);
				progress.setVisibility(View.GONE);  //进度条 消失
			}
}));
		
}
	protected void checkInfo(String withdraw) {
		// Account id, amount and the getHeader() parameters are all passed in the query string of
		// a GET request.
		String url = "https://api.merchant-service.example/api/v2.3/wallet/inspect_withdraw?account_id="+getAccount_id()+"&withdraw_money="+withdraw+"&withdraw_way=2"+getHeader();
		// A new progress dialog is opened for each check; the success callback dismisses it.
		pbdialog = ProgressDialog.show(this, "", "正在请求中...");// 开启一个滚动更新的话题框
		pbdialog.setCancelable(true);
		Gson gson = new Gson();
		MyApp.liteHttp.executeAsync(new StringRequest(url)
			.setMethod(HttpMethods.Get)
			.addHeader("Content-Type", "application/json")
			.setHttpListener(new HttpListener<String>(){

				@Override
				public void onSuccess(String data, Response<String> response) {
					if(pbdialog != null){
						pbdialog.dismiss();
					}
					Gson gson = new Gson();
					payFee = gson.fromJson(data, PayFee.class);
					// Only code "100" shows the submit bar and stores the fee; otherwise the bar
					// stays hidden, as afterTextChanged left it.
					if (payFee.getError_code().equals("100")) {
						lbuttom.setVisibility(View.VISIBLE);
						pay_fee = payFee.getData().getPay_fee();
						pay_fee_desc = payFee.getData().getPay_fee_desc(); 
						// Fee and amount text are updated through the Handler as messages 2 and 3.
						mHandler.obtainMessage(2,pay_fee).sendToTarget();
						mHandler.obtainMessage(3,smoney).sendToTarget();
					}
				}
				
			}));
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	protected void getyue() {
		// Loads the balance and, only after a code "100" response, requests the default card, so
		// the card rows are filled after the balance.
		String url = "https://api.merchant-service.example/api/v2.3/account/balance?account_id="+getAccount_id()+getHeader();
		Gson gson = new Gson();
		MyApp.liteHttp.executeAsync(
				new StringRequest(url)
				.setMethod(HttpMethods.Get)
				.addHeader("Content-Type", "application/json")
				.setHttpListener(new HttpListener<String>(){

					@Override
					public void onSuccess(String data, Response<String> response) {
						bean =gson.fromJson(data, BalanceBean.class);
						if(bean.getError_code().equals("100")){
							// Stored before message 101 is sent, because the Handler reads this
							// field, not the message object.
							balance = bean.getData();
							mHandler.obtainMessage(101,balance).sendToTarget();
							getCardInfo();
						}else if (bean.getError_code().equals("401")) {
							Intent intent = new Intent(ApplyOutMoneyActivity.this,LoginActivity.class);
							startActivity(intent);
						}else {
							Toast.makeText(ApplyOutMoneyActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
						}
					}
					
				}));
	}
	protected void getCardInfo() {
		// Loads the default bound card; its result decides whether the card and amount rows are
		// shown at all.
		String url ="https://api.merchant-service.example/api/v2.3/card/default?account_id="+getAccount_id()+getHeader();
		Gson gson = new Gson();
		MyApp.liteHttp.executeAsync(
				new StringRequest(url)
				.setMethod(HttpMethods.Get)
				.addHeader("Content-Type", "application/json")
				.setHttpListener(new HttpListener<String>(){

					@Override
					public void onSuccess(String data, Response<String> response) {
						cardinfo =gson.fromJson(data, BalanceBean.class);
						if (cardinfo.getError_code().equals("100")) {
							// A default card makes the card row and amount input visible before
							// its details arrive through message 102.
							lcard.setVisibility(View.VISIBLE);
							linput.setVisibility(View.VISIBLE);
							
							carddata = cardinfo.getData();
							mHandler.obtainMessage(102,carddata).sendToTarget();
							
							// Shows the soft keyboard on the amount field after a 998 ms delay.
							Timer timer =new Timer();
							timer.schedule(new TimerTask() {
								
								@Override
								public void run() {
									//显示软键盘
									InputMethodManager inputManager =
									   (InputMethodManager)etsetoutmoney.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
									inputManager.showSoftInput(etsetoutmoney, 0);

								}
							}, 998);
						}else if (cardinfo.getError_code().equals("702")) {
							lcard.setVisibility(View.GONE);
							linput.setVisibility(View.GONE);
							lbuttom.setVisibility(View.GONE);
						}else if (cardinfo.getError_code().equals("303")) {
							lcard.setVisibility(View.GONE);
							linput.setVisibility(View.GONE);
							lbuttom.setVisibility(View.GONE);
						}else {
							Toast.makeText(ApplyOutMoneyActivity.this,cardinfo.getError_text(), Toast.LENGTH_SHORT).show();
						}
					}
					
				}));
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the card list under request code 1 replaces the binding number,
		// bank name and card number; the next submit uses that card.
		if(requestCode ==1 && resultCode==RESULT_OK){
			binding_no = data.getStringExtra("binding_no");
			cardname = data.getStringExtra("bank_name");
			cardnumber = data.getStringExtra("card_no");
			tvcardtype.setText(cardname);
			String number = Utils.settoinvisible(cardnumber);
			tvcardnumber.setText(number);
		}
	}
}
