/*
 * Lets the user pay an order's dispatch deposit with one of the pay modes carried in the
 * PayListBean passed in the intent. onCreate must read the intent before initview, which needs
 * paymodels, price and order_info_id, and initview must run before initAction, which wires
 * listeners onto the views it finds. A list row tap sets pay_mode_id. The pay button then either
 * asks for a password and posts to the wallet endpoint through setwalletpost (mode "3"), or calls
 * setpost, whose reply is read by pay_mode_id and handed to the WeChat or Alipay helper. The
 * activity closes on a wallet success, on a result code delivered through onNewIntent, or on
 * handler messages 9000 and 8000.
 */
package com.zaldeza.isofoobusiness.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.adapter.SurePaywayAdapter;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.CityBean;
import com.zaldeza.isofoobusiness.bean.PayByAlibean;
import com.zaldeza.isofoobusiness.bean.PayByWXBean;
import com.zaldeza.isofoobusiness.bean.PayListBean;
import com.zaldeza.isofoobusiness.utils.AlipayUtil;
import com.zaldeza.isofoobusiness.utils.WXpayUtil;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SelectPayActivity extends MyBaseActivity {

	private ImageView back;
	/**
	 * Name of the chosen pay mode, replaced with the tapped row's name on each row tap.
	 */
	private String strpaytype = "余额支付";
	private TextView tvdispatchnumber, tvconfirmprice;
	/**
	 * price is the caution money from the intent bean; it is shown on screen and sent as
	 * num_money. ids comes from the "ids" extra and is sent as order_detailids.
	 */
	private String order_info_id, price,ids;
	private Button btpay;
	/**
	 * Reply data from setpost: the WeChat parameters object here and the Alipay string in
	 * pay_parameters, handed to payByWX and payByzfb.
	 */
	private PayByWXBean.Data.Pay_parameters parameters;
	private String pay_parameters;
	private PayByWXBean paybywxBean;
	private PayByAlibean paybyaliBean;
	/**
	 * Starts as "3", the wallet path, until initview takes the mode marked default.
	 */
	private String pay_mode_id = "3" ,paycode;
	private ListView lvpayway;
	private String order_type;
	private PayListBean paybean ;
	private List<PayListBean.Data.Paymodels> paymodels;
	ProgressBar pb ;
	private SurePaywayAdapter payAdapter;
	/**
	 * 存放是否被选中的map
	 */
	private Map<Integer, Boolean> isSelected;
	private List beSelectedData = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_pay);
		
        getintent();
		initview();
		initAction();
	}
	/**
	 * Reads the PayListBean serialized under extra "init". Its data is dereferenced at once, so
	 * the extra must be present.
	 */
	private void getintent()
	{
		Intent intent = getIntent();
		//接收intent
		paybean = (PayListBean) intent.getSerializableExtra("init");
		paymodels = paybean.getData().getPaymodels();
		price = paybean.getData().getCaution_money();
		order_info_id = paybean.getData().getOrder_id();
		ids = intent.getStringExtra("ids");
		
	}
	private void initAction() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btpay.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				// With no network only a toast appears, and the button keeps its state.
				if (!network()) {
					Toast.makeText(SelectPayActivity.this, "网络不给力哦", Toast.LENGTH_SHORT).show();
				}else{
					// Swaps the button for the progress bar so it cannot be tapped twice. The
					// dialog's cancel button and both request callbacks swap them back.
					pb.setVisibility(View.VISIBLE);
					btpay.setVisibility(View.GONE);
					if (pay_mode_id.equals("3")) {
						
						AlertDialog.Builder builder = new AlertDialog.Builder(SelectPayActivity.this);
						LayoutInflater mLayoutInflater = LayoutInflater.from(SelectPayActivity.this);
						View llv = mLayoutInflater.inflate(R.layout.view_setpaycode, null);
						final EditText etpaycode = (EditText) llv.findViewById(R.id.etsetpaycode);
						TextView tvpaymoney = (TextView) llv.findViewById(R.id.paymoney);
						tvpaymoney.setText("配送保证金：￥"+price);
						// Not cancelable, so the dialog closes only through its two buttons, and
						// each of them restores the button or starts a request that does.
						builder.setView(llv).setCancelable(false);
						builder.setPositiveButton("去支付", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
								// Read when the confirm button is tapped; setwalletpost sends it
								// as "password".
								paycode = etpaycode.getText().toString();
								setwalletpost();
							}

						});
						builder.setNegativeButton("再考虑会", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
								btpay.setText("去支付");
								btpay.setBackgroundResource(R.drawable.sign_btn);
								btpay.setEnabled(true);
								
								pb.setVisibility(View.GONE);
								btpay.setVisibility(View.VISIBLE);
							}
						});
						AlertDialog dialog = builder.create();
						dialog.show();
						etpaycode.setFocusable(true);
						
						
						// Waits 800 ms so the dialog can appear before the keyboard is asked for.
						// The task runs on the Timer's own thread, not the UI thread.
						Timer timer = new Timer();
						timer.schedule(new TimerTask() {
							public void run() {
								InputMethodManager inputManager = (InputMethodManager) etpaycode.getContext().getSystemService(INPUT_METHOD_SERVICE);
								inputManager.showSoftInput(etpaycode, 0);
							}
						}, 800);
					
}else{				
						setpost();
						
					}
							}
				
			
			}
		});
		lvpayway.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				
				PayListBean.Data.Paymodels data = paymodels.get(position);
				
				// Selection is matched by name, so every row sharing the tapped row's name is
				// marked selected and all others are cleared. The adapter is then refreshed.
				for(PayListBean.Data.Paymodels infos: paymodels){
					if (infos.getName().equals(data.getName())) {
						infos.setSelected(true);
					}else{
						infos.setSelected(false);
					}
					
				}
			
				payAdapter.notifyDataSetChanged();
				strpaytype = data.getName();
				pay_mode_id = data.getPay_mode_id();
			}
		});

	}

	/**
	 * Posts the password payment and branches on the reply's error_code. 814 opens
	 * SetPayPsActivity with page "1", 401 opens LoginActivity, 100 shows the text and finishes,
	 * and any other code only shows the text. For example, a reply with error_code "100" closes
	 * this screen after the toast.
	 */
	protected void setwalletpost() {
		String url = "https://api.shopapp.example/business/api/v2.1/pack/dispatch/wallet/pay";
		// A new client is built for each call.
		LiteHttp litehttp = LiteHttp.newApacheHttpClient(null);
		final Gson gson = new Gson();
		
		// Starts from getparams() and adds the fields below on top. JsonObject.addProperty
		// replaces any key of the same name, and a null String value becomes JSON null.
		JsonObject params = gson.toJsonTree(getparams()).getAsJsonObject();
		params.addProperty("account_id", getAccount_id());
		params.addProperty("terminal", "app");
		params.addProperty("password", paycode);
		params.addProperty("order_detailids", ids);
		params.addProperty("order_id", order_info_id);
		params.addProperty("num_money", price);
		
		litehttp.executeAsync(new StringRequest(url).setHttpBody(new JsonBody(params)).setMethod(HttpMethods.Post)
				.addHeader("Content-Type", "application/json").setHttpListener(new HttpListener<String>() {
					@Override
					public void onSuccess(String data, Response<String> response) {
						// The button is restored before parsing, so it comes back whatever the
						// code turns out to be.
						pb.setVisibility(View.GONE);
						btpay.setVisibility(View.VISIBLE);
						btpay.setText("去支付");
						btpay.setBackgroundResource(R.drawable.sign_btn);
						btpay.setEnabled(true);
						CityBean bean = gson.fromJson(data, CityBean.class);
						
						String code = bean.getError_code();
						if (code.equals("814")) {
							
							Intent mIntent = new Intent(getApplicationContext(), SetPayPsActivity.class);
							mIntent.putExtra("page", "1");
							startActivity(mIntent);
						} else if (code.equals("401")) {
							
							Intent mIntent = new Intent(getApplicationContext(), LoginActivity.class);
							startActivity(mIntent);
						}else if (code.equals("100")) {
							Toast.makeText(getApplicationContext(), bean.getError_text(), Toast.LENGTH_SHORT).show();
							finish();
						}else{
							Toast.makeText(getApplicationContext(), bean.getError_text(), Toast.LENGTH_SHORT).show();
						}
						
					}

					@Override
					public void onFailure(HttpException e, Response<String> response) {
						super.onFailure(e, response);
						Toast.makeText(SelectPayActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
						
						pb.setVisibility(View.GONE);
						btpay.setVisibility(View.VISIBLE);
						btpay.setText("去支付");
						btpay.setBackgroundResource(R.drawable.sign_btn);
						btpay.setEnabled(true);
					}
				}));
	
	}

	/**
	 * Same request shape as setwalletpost, but it sends pay_mode_id instead of a password, to the
	 * order pay endpoint. The reply branch uses pay_mode_id as it stands when the reply arrives.
	 */
	protected void setpost() {
		String url = "https://api.shopapp.example/business/api/v2.1/pack/dispatch/order/pay";
		LiteHttp litehttp = LiteHttp.newApacheHttpClient(null);
		final Gson gson = new Gson();
		
		JsonObject params = gson.toJsonTree(getparams()).getAsJsonObject();
		params.addProperty("account_id", getAccount_id());
		params.addProperty("terminal", "app");
		params.addProperty("pay_mode_id", pay_mode_id);
		params.addProperty("order_detailids", ids);
		params.addProperty("order_id", order_info_id);
		params.addProperty("num_money", price);
		
		litehttp.executeAsync(new StringRequest(url).setHttpBody(new JsonBody(params)).setMethod(HttpMethods.Post)
				.addHeader("Content-Type", "application/json").setHttpListener(new HttpListener<String>() {
					@Override
					public void onSuccess(String data, Response<String> response) {
						pb.setVisibility(View.GONE);
						btpay.setVisibility(View.VISIBLE);
						btpay.setText("去支付");
						btpay.setBackgroundResource(R.drawable.sign_btn);
						btpay.setEnabled(true);
						if (pay_mode_id.equals("1")) {
							
							// Mode "1": on code "100", the order id, order type and mode are
							// copied into MyApp's static fields before payByWX is called. Any
							// other code only shows the error text.
							paybywxBean = gson.fromJson(data, PayByWXBean.class);
							if (paybywxBean.getError_code().equals("100")) {
								parameters = paybywxBean.getData().getPay_parameters();
								order_type = paybywxBean.getOrder_type();

								MyApp.order_id = order_info_id;
								MyApp.order_type = order_type;
								MyApp.mode_id = pay_mode_id;

								payByWX(handler, parameters);
							}else{
								Toast.makeText(getApplicationContext(), paybywxBean.getError_text(), Toast.LENGTH_SHORT).show();
							}
							
						} else if(pay_mode_id.equals("2")) {
							paybyaliBean = gson.fromJson(data, PayByAlibean.class);
							// As in the WeChat branch, an error reply has no data: its text is shown.
							if (paybyaliBean.getError_code().equals("100")) {
								// Mode "2": the pay_parameters string is passed with handler to
								// payByzfb.
								pay_parameters = paybyaliBean.getData().getPay_parameters();
								payByzfb(handler, pay_parameters);
							}else{
								Toast.makeText(getApplicationContext(), paybyaliBean.getError_text(), Toast.LENGTH_SHORT).show();
							}
						}else if(pay_mode_id.equals("3")){
							// Mode "3": codes 814 and 401 open SetPayPsActivity or LoginActivity.
							// In every case the reply text is then shown and the activity
							// finishes.
							paybyaliBean = gson.fromJson(data, PayByAlibean.class);
							String code = paybyaliBean.getError_code();
							if (code.equals("814")) {
								
								Intent mIntent = new Intent(getApplicationContext(), SetPayPsActivity.class);
								startActivity(mIntent);
							} else if (code.equals("401")) {
								
								Intent mIntent = new Intent(getApplicationContext(), LoginActivity.class);
								startActivity(mIntent);
							}else{
								Toast.makeText(getApplicationContext(), paybyaliBean.getError_text(), Toast.LENGTH_SHORT).show();
							}
							Toast.makeText(getApplicationContext(), paybyaliBean.getError_text(), Toast.LENGTH_SHORT).show();
							finish();
						}
					}

					@Override
					public void onFailure(HttpException e, Response<String> response) {
						super.onFailure(e, response);
						Toast.makeText(SelectPayActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
						
						pb.setVisibility(View.GONE);
						btpay.setVisibility(View.VISIBLE);
						btpay.setText("去支付");
						btpay.setBackgroundResource(R.drawable.sign_btn);
						btpay.setEnabled(true);
					}
				}));
	}

	/**
	 * Finds the views, shows the order number and price, and marks the default pay mode.
	 */
	private void initview() {
		back = (ImageView) findViewById(R.id.back);
		
		tvdispatchnumber = (TextView) findViewById(R.id.dispatchnumber);
		tvconfirmprice = (TextView) findViewById(R.id.confirmprice);

		btpay = (Button) findViewById(R.id.btpay);

		lvpayway = (ListView) findViewById(R.id.lvpayway);
		tvdispatchnumber.setText("派单号：" + order_info_id);
		tvconfirmprice.setText(price + "元");
		pb = (ProgressBar) findViewById(R.id.pb);
		isSelected = new HashMap<Integer, Boolean>();
		
		// Each mode whose is_default is "1" is marked selected and overwrites pay_mode_id, so with
		// two defaults the later one wins. With none, the "3" it started with is kept.
		for (int i = 0; i < paymodels.size(); i++) {
			if (paymodels.get(i).getIs_default().equals("1")) {
				paymodels.get(i).setSelected(true);
				pay_mode_id = paymodels.get(i).getPay_mode_id();
			}
		}
	
		// The adapter gets the paymodels list itself, so the setSelected calls made on row taps
		// show once notifyDataSetChanged runs.
		payAdapter = new SurePaywayAdapter(paymodels, getApplicationContext());
		
		lvpayway.setAdapter(payAdapter);

	}
	
	
	
	/**
	 * 当activity已被实例并且处于栈顶时，当新的Intent被传递到此Activity被调用，比如再次启动此activity.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 接收支付回调的结果码
		int code = intent.getIntExtra("result", 1);
		// A missing extra gives 1, which matches no case, so the activity stays open. 0, -1 and -2
		// each finish it.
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

	/**
	 * Only AlipayUtil's constructor is run, with this activity, the handler and the order string.
	 * The instance is not kept.
	 */
	private void payByzfb(Handler handler, String order) {
		new AlipayUtil(this, handler, order);
	}

	private void payByWX(Handler handler, PayByWXBean.Data.Pay_parameters paramter) {
		new WXpayUtil(this, paramter);
	}

	/**
	 * Created as a field during construction, so it binds to the main thread's looper. Messages
	 * whose what is 9000 or 8000 finish the activity, and any other value is ignored.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 9000:
				finish();
				break;
			case 8000:
				finish();
				break;
			}
		}

	};

}
