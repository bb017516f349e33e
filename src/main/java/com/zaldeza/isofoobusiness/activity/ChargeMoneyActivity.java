/*
 * Lets the user top up a wallet balance. Each time the screen resumes it fetches the account
 * balance, and only after that succeeds does it fetch the prepaid rules and pay modes; results are
 * posted to mHandler, which updates the views. The user picks a rule tile in the grid or types an
 * amount, and picks a pay mode from a bottom dialog; smoney, srule_id and paymodeid hold that
 * choice. The charge button posts that choice, merged into getparams(), to create an order, stores
 * the returned order details in MyApp's static fields and hands the pay parameters to WXpayUtil. A
 * new intent carrying result 0, -1 or -2 closes the screen.
 */
package com.zaldeza.isofoobusiness.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.adapter.ChargeAdapter;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.BalanceBean;
import com.zaldeza.isofoobusiness.bean.BalanceBean.Balance;
import com.zaldeza.isofoobusiness.bean.ChargeListBean;
import com.zaldeza.isofoobusiness.bean.ChargeListBean.Data.Pay_mode_list;
import com.zaldeza.isofoobusiness.bean.ChargeListBean.Data.Prepaid_rules;
import com.zaldeza.isofoobusiness.bean.PayByWXBean;
import com.zaldeza.isofoobusiness.bean.PayByWXBean.Data;
import com.zaldeza.isofoobusiness.bean.PayByWXBean.Data.Pay_parameters;
import com.zaldeza.isofoobusiness.utils.WXpayUtil;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.List;

public class ChargeMoneyActivity extends MyBaseActivity {
	private ImageView back;
	private GridView gvitem;
	private TextView tvtips;
	private ChargeAdapter cAdapter;
	private List<Prepaid_rules> prepaidlist;
	private Handler mHandler;
	private List<Pay_mode_list> pay_mode_list;
	private Button btcharge;
	private EditText etcharge;
	private ImageView ivpayway;
	private TextView tvpayway,tvinput;
	private LinearLayout lpaycheck;
	private ChargeListBean chargeListBean;
	/**
	 * paymodeid stays null until the prepaid info arrives or a mode is picked, and the charge
	 * button does nothing while it is null.
	 */
	private String paymodeid, desc;
	/**
	 * "-1" marks a typed amount rather than a rule tile; this value is sent as prepaid_rule_id.
	 */
	private String srule_id = "-1";
	private BalanceBean bean;
	private Balance balance;
	/**
	 * smoney is the amount sent as prepaid_money, kept as text; it comes either from the chosen
	 * rule's enough money or from etcharge.
	 */
	private String smoney, syue;
	private TextView tvyue;
	private ProgressBar progress;
	private PayByWXBean paybywxBean;
	private Data.PrepaidRecord prepaidRecord;
	private Dialog dialog;
	private View inflate;

	private Pay_parameters parameters;

	/**
	 * setlist must run before any fetch because every callback posts to mHandler. The first fetch
	 * starts in onResume, after initview has bound the views.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge_money);
		setlist();
		initview();
		initAction();
	}

	private void setlist() {
		// A Handler built without a Looper binds to the thread running onCreate, the main thread,
		// so handleMessage may touch views.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// The grid is rebuilt from prepaidlist and the first rule becomes the default
				// selection, unless a typed amount stands (rule "-1"), which a refetch on resume
				// keeps. An empty rule list throws on get(0).
				case 101:
					cAdapter = new ChargeAdapter(prepaidlist,
							ChargeMoneyActivity.this);
					gvitem.setAdapter(cAdapter);
					if (srule_id.equals("-1") && etcharge.getText().length() > 0) {
						smoney = etcharge.getText().toString();
						cAdapter.setSelectItem(-1);
						break;
					}
					smoney = prepaidlist.get(0).getEnough_money();
					srule_id = prepaidlist.get(0).getPrepaid_rule_id();
					break;

				case 102:
					tvtips.setText(desc);
					break;
				case 105:
					tvyue.setText(balance.getBalance());
					break;
				// Brings the charge button back and hides the spinner; it is sent one second after
				// an order is created.
				case 100:
					btcharge.setVisibility(View.VISIBLE);
					progress.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			}
		};
	}

	private void initlist() {
		// The account id and getHeader() are appended directly to the query string.
		String url = "https://api.storeapp.example/api/v2.1/wallet/prepaid_info?account_id="
				+ getAccount_id() + getHeader();
		LiteHttp litehttp = LiteHttp.newApacheHttpClient(null);

		final Gson gson = new Gson();
		StringRequest stringrequest = new StringRequest(url)
				.setMethod(HttpMethods.Get)
				.addHeader("Content-Type", "application/json")
				.setMaxRedirectTimes(1000)
				.setHttpListener(new HttpListener<String>() {

					@Override
					public void onSuccess(String data, Response<String> response) {
						chargeListBean = gson.fromJson(data,
								ChargeListBean.class);
						// On "100" the first pay mode becomes the default until one is picked. Both
						// lists must hold at least one entry or get(0) throws. "401" sends the user
						// to login.
						if (chargeListBean.getError_code().equals("100")) {
							prepaidlist = chargeListBean.getData()
									.getPrepaid_rules();
							desc = chargeListBean.getData()
									.getActivity_desc();
							// This resets smoney to the first rule's amount; message 101 may then
							// replace it with a typed amount.
							smoney=chargeListBean.getData()
									.getPrepaid_rules().get(0).getEnough_money();
							pay_mode_list = chargeListBean.getData()
									.getPay_mode_list();
							// A pay mode the user already picked survives refetches on later
							// resumes.
							if (paymodeid == null) {
								paymodeid = pay_mode_list.get(0).getPay_mode_id();
							}
							mHandler.obtainMessage(101, prepaidlist)
									.sendToTarget();
							mHandler.obtainMessage(102, desc).sendToTarget();
						} else if (chargeListBean.getError_code().equals("401")) {
							Intent intent = new Intent(
									ChargeMoneyActivity.this,
									LoginActivity.class);
							startActivity(intent);
						} else {
							Toast.makeText(ChargeMoneyActivity.this,
									chargeListBean.getError_text(), Toast.LENGTH_SHORT).show();
						}

					}

				});

		// No onFailure is set, so a network failure leaves the grid and tips as they were.
		litehttp.executeAsync(stringrequest);

	}

	private void initAction() {
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		gvitem.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes prepaidlist directly because ChargeAdapter was built from that
				// same list.
				Prepaid_rules data = prepaidlist.get(position);
				cAdapter.setSelectItem(position);
				cAdapter.notifyDataSetChanged();
				smoney= data.getEnough_money();
				srule_id=data.getPrepaid_rule_id();
			}
		});

		lpaycheck.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog cannot open before the prepaid info has arrived.
				if (pay_mode_list == null) {
					return;
				}
				dialog = new Dialog(ChargeMoneyActivity.this,
						R.style.ActionSheetDialogStyle);
				inflate = LayoutInflater.from(ChargeMoneyActivity.this)
						.inflate(
								com.zaldeza.isofoobusiness.R.layout.layout_paychoose,
								null);
				ListView lvbig = (ListView) inflate
						.findViewById(R.id.lvpaylist);
				TextView cancel = (TextView) inflate.findViewById(R.id.cancel);
				// Names keep pay_mode_list order, so a tapped row's position maps back to the same
				// entry in the item listener below.
				List<String> namelist = new ArrayList<>();
				for (int i = 0; i < pay_mode_list.size(); i++) {
					namelist.add(pay_mode_list.get(i).getName());
				}
				ArrayAdapter largeAdapter = new ArrayAdapter<String>(
						ChargeMoneyActivity.this, R.layout.paylist_layout,
						R.id.tvstorename, namelist);
				lvbig.setAdapter(largeAdapter);

				largeAdapter.notifyDataSetChanged();

				lvbig.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						paymodeid = pay_mode_list.get(position).getPay_mode_id();
						tvpayway.setText(pay_mode_list.get(position).getName());
						// The icon is chosen by a substring of the mode name; a name matching
						// neither marker keeps the previous icon.
						if (pay_mode_list.get(position).getName()
								.contains("微信")) {
							ivpayway.setImageResource(R.drawable.weixin);
						} else if (pay_mode_list.get(position).getName()
								.contains("支付宝")) {
							ivpayway.setImageResource(R.drawable.zhifubao);
						}
						dialog.dismiss();
					}
				});

				cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});

				dialog.setContentView(inflate);
				Window dialogWindow = dialog.getWindow();
				// The sheet sits at the bottom of the screen, lifted by lp.y = 20 pixels.
				dialogWindow.setGravity(Gravity.BOTTOM);
				android.view.WindowManager.LayoutParams lp = dialogWindow
						.getAttributes();
				lp.y = 20;
				dialogWindow.setAttributes(lp);
				dialog.show();
			}
		});

		tvinput.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The edit field replaces the label on the first tap and is not swapped back.
				tvinput.setVisibility(View.GONE);
				etcharge.setVisibility(View.VISIBLE);
			}
		});
		
		etcharge.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Any edit switches to typed mode. Typing "50" sets smoney to "50" and srule_id to
				// "-1" and clears the grid highlight. Clearing the field leaves smoney as "",
				// which the charge button rejects.
				if (s.toString() != null) {
					smoney=s.toString();
					srule_id="-1";
					// Text can change before the grid adapter exists, because the adapter is only
					// built on message 101.
					if (cAdapter == null) {
						return;
					}
	                cAdapter.setSelectItem(-1);
					cAdapter.notifyDataSetChanged();
				}
			}
		});

		btcharge.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (paymodeid == null) {
					return;
				}
				// Pay mode id "2" is refused with a toast and no request is sent.
				if (paymodeid.equals("2")) {
					Toast.makeText(ChargeMoneyActivity.this, "支付宝暂不可用！", Toast.LENGTH_SHORT)
							.show();
				} else if(smoney.equals("")){
					Toast.makeText(ChargeMoneyActivity.this, "充值金额不能为空！", Toast.LENGTH_SHORT).show();
				}else {
					// Hiding the button blocks repeat taps until a reply arrives or the delayed
					// message 100 restores it.
					btcharge.setVisibility(View.GONE);
					progress.setVisibility(View.VISIBLE);
					final Gson gson = new Gson();
					
					// getparams() is turned into a JSON object and the order fields are added to
					// it. For example, mode "1" with a typed 50 adds terminal "app", pay_mode_id
					// "1", prepaid_money "50" and prepaid_rule_id "-1".
					JsonObject params = gson.toJsonTree(getparams())
							.getAsJsonObject();
					String url = "https://api.storeapp.example/api/v2.1/wallet/create_prepaid_order";
					params.addProperty("terminal", "app");
					params.addProperty("pay_mode_id", paymodeid);
					params.addProperty("prepaid_money", smoney);
					params.addProperty("prepaid_rule_id", srule_id);
					StringRequest request = new StringRequest(url)
							.setHttpBody(new JsonBody(params))
							.setMethod(HttpMethods.Post)
							.setHttpListener(new HttpListener<String>() {

								@Override
								public void onSuccess(String data,
										Response<String> response) {
									paybywxBean = gson.fromJson(data,
											PayByWXBean.class);
									if (paybywxBean.getError_code().equals(
											"100")) {
										parameters = paybywxBean.getData()
												.getPay_parameters();
										prepaidRecord = paybywxBean.getData()
												.getPrepaidRecord();
										// The order id, order type and mode id go into static
										// MyApp fields, where code outside this activity can read
										// them.
										MyApp.order_id = prepaidRecord
												.getPrepaid_record_id();
										MyApp.order_type = paybywxBean.getData()
												.getOrder_type();
										MyApp.mode_id = paybywxBean.getData()
												.getPay_mode_id();
										// Payment starts by constructing WXpayUtil with the
										// returned parameters.
										payByWX(handler, parameters);
										// The button comes back after one second whatever the
										// payment outcome.
										mHandler.sendEmptyMessageDelayed(100,1000);
									} else {
										Toast.makeText(
												getApplicationContext(),
												paybywxBean.getError_text(), Toast.LENGTH_SHORT)
												.show();
										btcharge.setVisibility(View.VISIBLE);
										progress.setVisibility(View.GONE);
									}
								}

								@Override
								public void onFailure(HttpException e,
										Response<String> response) {
									btcharge.setVisibility(View.VISIBLE);
									progress.setVisibility(View.GONE);
								}

							});
					MyApp.liteHttp.executeAsync(request);
				}
			}
		});

	}

	protected void onNewIntent(Intent data) {
		super.onNewIntent(data);
		// result defaults to 1 when the extra is absent, so such an intent leaves the screen open.
		int code = data.getIntExtra("result", 1);
		switch (code) {
		case 0:
			finish();
			break;
		case -1:
			finish();
			break;
		case -2:
			finish();
			break;

		}
	}

	private void payByWX(final Handler handler, Pay_parameters paramters) {
		new WXpayUtil(ChargeMoneyActivity.this, paramters);
	}
	
	

	/**
	 * getyue runs on every onResume, so returning from a payment refreshes both the balance and
	 * the rules. initlist is chained after a successful balance reply. Code "401" opens login, and
	 * any other code shows the server's error text.
	 */
	protected void getyue() {
		String url = "https://api.storeapp.example/api/v2.3/account/balance?account_id="
				+ getAccount_id() + getHeader();
		final Gson gson = new Gson();
		StringRequest request = new StringRequest(url)
				.setMethod(HttpMethods.Get)
				.addHeader("Content-Type", "application/json")
				.setHttpListener(new HttpListener<String>() {

					@Override
					public void onSuccess(String data, Response<String> response) {
						bean = gson.fromJson(data, BalanceBean.class);
						if (bean.getError_code().equals("100")) {
							balance = bean.getData();
							mHandler.obtainMessage(105, balance).sendToTarget();
							initlist();
						} else if (bean.getError_code().equals("401")) {
							Intent intent = new Intent(ChargeMoneyActivity.this,
									LoginActivity.class);
							startActivity(intent);

						} else {
							Toast.makeText(ChargeMoneyActivity.this,
									bean.getError_text(), Toast.LENGTH_SHORT).show();
						}
					}
				});
		// This request goes through the shared MyApp.liteHttp client, while initlist builds its
		// own client.
		MyApp.liteHttp.executeAsync(request);

	}

	private void initview() {
		back = (ImageView) findViewById(R.id.back);
		tvyue = (TextView) findViewById(R.id.tvyue);
		gvitem = (GridView) findViewById(R.id.gvitem);
		tvtips = (TextView) findViewById(R.id.tvtips);
		btcharge = (Button) findViewById(R.id.btcharge);
		etcharge = (EditText) findViewById(R.id.etcharge);
		ivpayway = (ImageView) findViewById(R.id.ivpayway);
		tvpayway = (TextView) findViewById(R.id.tvpayway);
		lpaycheck = (LinearLayout) findViewById(R.id.lpaycheck);
		progress = (ProgressBar) findViewById(R.id.progress);
		tvinput=(TextView) findViewById(R.id.tvinput);
	}
	
   
	@Override
	protected void onResume() {
		super.onResume();
		getyue();

	}

	/**
	 * Finishes the screen on message 9000 or 8000; this handler is passed to payByWX.
	 */
	Handler handler= new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 9000:
				finish();
				break;
			case 8000:
				finish();
				break;
			default:
				break;
			}
		}
	};
}
