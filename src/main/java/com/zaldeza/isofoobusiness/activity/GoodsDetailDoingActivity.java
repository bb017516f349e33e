/*
 * Shows the goods detail of one order or package and lets the seller send a reminder, ship it or
 * confirm delivery. onCreate reads the ids, type and status from the launching intent and builds a
 * Handler. It then posts the detail fetch, binds the views and sets the buttons by status, and
 * finally wires the click listeners. The detail callback stores response fields on the activity
 * and sends numbered messages, and the Handler reads those fields back to fill the list, totals,
 * refund and address. Each action button posts the base parameters from getparams() plus the
 * account and order id, and on error code "100" either grays out the button or closes the screen.
 */
package com.zaldeza.isofoobusiness.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.adapter.GoodsDetailDoingAdapter;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.CityBean;
import com.zaldeza.isofoobusiness.bean.MessageItem;
import com.zaldeza.isofoobusiness.bean.Order_detailBean;
import com.zaldeza.isofoobusiness.utils.formatUtil;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.util.List;

public class GoodsDetailDoingActivity extends MyBaseActivity {
	private Order_detailBean orderdetailbean;
	/**
	 * Sent as order_supplier_id or package_id in every request; it comes from the intent, or from
	 * the message's otherParams when the intent has no order_supplier_id.
	 */
	private String order_info_id;
	private String order_supplier_id;
	/**
	 * "2" selects the order detail endpoint, the done block and the address fill in the Handler;
	 * any other value, null included, uses the package dispatch endpoint.
	 */
	private String order_record_type;
	/**
	 * This and the following data fields are written in the detail callback and read back by the
	 * Handler cases.
	 */
	private List<Order_detailBean.Data.Order_detail_list> order_detail_list;
	private Order_detailBean.Data.Order_supplier order_supplier;
	/**
	 * Chooses the status image and which of the three action buttons is visible in initview.
	 */
	private String order_record_status;
	private String delivery_time;
	private String order_number;
	/**
	 * Only null-ness is checked, so any value, even an empty string, counts as present.
	 */
	private String isClick;
	private ImageView back, ivorderstatus;
	private TextView tvusername, tvphone, tvaddress, tvordernumber, tvtotalcount, tvtotalmoney, tvtime,phonenumber;
	private ListView lvgoodsdetaildoing;
	private GoodsDetailDoingAdapter goodsdetaildoingAdapter;
	private Button  btalert, btsend, btend;
	private String totalCategory;
	private String returnprice;
	private String realPrice;
	private Handler mHandler;
	private RelativeLayout tvnone;
	/**
	 * Read only when the intent carries no order_supplier_id; its otherParams then supplies both
	 * ids.
	 */
	private MessageItem item;
	private ProgressBar pb;
	private Button bt;
	private LinearLayout lineardone;
	private TextView tvreturnprice;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detaildoing);
		getintent();
		// initlist must run before loaddata, because loaddata posts through mHandler.
		initlist();
		loaddata();
		initview();
		initAction();
	}

	private void loaddata() {
		// Posting with zero delay defers getdata to a later pass of the main looper, after
		// onCreate returns. By then initview has bound pb, the list and the text views that the
		// callback touches.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				pb.setVisibility(View.VISIBLE);
				getdata();
			}
		}, 0);
	}

	/**
	 * Turns message codes 101 to 105 into view updates. Each case reads the activity field set
	 * just before the message was sent, not msg.obj.
	 */
	private void initlist() {
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 101:
					// A new adapter is built for every 101 message, so a repeated fetch replaces
					// the list contents instead of appending to them.
					goodsdetaildoingAdapter = new GoodsDetailDoingAdapter(getparams(), order_detail_list,
							GoodsDetailDoingActivity.this);
					lvgoodsdetaildoing.setAdapter(goodsdetaildoingAdapter);
					break;
				case 102:
					String price = formatUtil.getdecimal(realPrice);
					tvtotalmoney.setText("实际付款￥" + price);
					break;
				case 103:
					tvtotalcount.setText("共" + totalCategory + "个品种");
					break;
				case 104:
					// Consignee, phone and address are filled only for type "2"; for other types
					// these views keep their layout text.
					if ("2".equals(order_record_type)) {
						tvusername.setText(order_supplier.getDelivery_consignee());
						tvphone.setText(order_supplier.getDelivery_phone() + "");
						// A null position name is left out rather than concatenated; for example
						// position "A", name null and address "B" give "AB", not "AnullB".
						if(order_supplier.getDelivery_position_name()!=null){
							
							tvaddress.setText(order_supplier.getDelivery_position()+order_supplier.getDelivery_position_name()+order_supplier.getDelivery_address());
						}else{

							tvaddress.setText(order_supplier.getDelivery_position()+order_supplier.getDelivery_address());
						}
					}
					break;
				case 105://退款
					String reprice = formatUtil.getdecimal(returnprice);
					tvreturnprice.setText("已退款￥" + reprice);
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	private void getdata() {
		// With no order_supplier_id in the intent, both ids come from the MessageItem's
		// otherParams JSON, which must hold both "order_info_id" and "order_supplier_id". A
		// missing key makes get() return null, so getAsString() throws.
		if (order_supplier_id == null) {
			String otherParams = item.getOtherParams();
			Gson gson = new Gson();
			JsonObject jsonobject = gson.fromJson(otherParams, JsonObject.class);
			order_info_id = jsonobject.get("order_info_id").getAsString();
			order_supplier_id = jsonobject.get("order_supplier_id").getAsString();
		}
		String url;
		// For type "2" order_info_id is sent under the name order_supplier_id; otherwise it goes
		// out as package_id.
		if ("2".equals(order_record_type)) {
			url = "https://api.shop.example/business/api/v2.0/order/order_detail_list" + "?account_id=" + getAccount_id() + "&order_supplier_id="
					+ order_info_id + getHeader();
		} else {
			url = "https://api.shop.example/business/api/v2.0/pack/dispatch/detail" + "?account_id=" + getAccount_id() + "&package_id=" + order_info_id
					+ getHeader();
		}
		LiteHttp litehttp = LiteHttp.newApacheHttpClient(null);
		final Gson gson = new Gson();
		litehttp.executeAsync(
				new StringRequest(url).setMethod(HttpMethods.Get).addHeader("Content-Type", "application/json")
						.setHttpListener(new HttpListener<String>() {
							@Override
							public void onSuccess(String data, Response<String> response) {
								// The spinner is hidden before the error code is checked, so it
								// also disappears for codes other than "303" and "100", which
								// change nothing else on screen.
								if(pb!=null&&(pb.getVisibility()==View.VISIBLE)){
									pb.setVisibility(View.GONE);
								}
								orderdetailbean = gson.fromJson(data, Order_detailBean.class);
								
								String errorCode=orderdetailbean.getError_code();
								// "303" swaps the list for the empty-state layout, while "100"
								// shows the list and copies the data fields.
								if(errorCode.equals("303")){
									lvgoodsdetaildoing.setVisibility(View.GONE);
									tvnone.setVisibility(View.VISIBLE);
									
								}else if(errorCode.equals("100")){
									tvnone.setVisibility(View.GONE);
									lvgoodsdetaildoing.setVisibility(View.VISIBLE);
									order_detail_list = orderdetailbean.getData().getOrder_detail_list();

									realPrice = orderdetailbean.getData().getRealPrice();
									totalCategory = orderdetailbean.getData().getTotalCategory();
									order_supplier = orderdetailbean.getData().getOrder_supplier();
									returnprice=orderdetailbean.getData().getTotalReturnPrice();
									// Each field is assigned above before its message is sent,
									// since the Handler case reads the field itself.
									mHandler.obtainMessage(101, order_detail_list).sendToTarget();
									mHandler.obtainMessage(102, realPrice).sendToTarget();
									mHandler.obtainMessage(103, totalCategory).sendToTarget();
									mHandler.obtainMessage(104, order_supplier).sendToTarget();
									// The comparison is on the exact string, so only "0" keeps the
									// refund line hidden; a value such as "0.00" still shows it.
									if(!returnprice.equals("0")){
										mHandler.obtainMessage(105, returnprice).sendToTarget();
										tvreturnprice.setVisibility(View.VISIBLE);
									}
								}
							}

							@Override
							public void onFailure(HttpException e, Response<String> response) {
								// On failure only the spinner and a toast change, and the list and
								// totals stay as the layout left them.
								if(pb!=null&&(pb.getVisibility()==View.VISIBLE)){
									pb.setVisibility(View.GONE);
								}
								Toast.makeText(GoodsDetailDoingActivity.this, "服务器繁忙", Toast.LENGTH_SHORT).show();
							}
						}));

	}

	/**
	 * Copies every extra the screen uses into fields. A missing extra leaves its field null, which
	 * the later "2".equals style checks treat as no match.
	 */
	private void getintent() {
		Intent intent = getIntent();
		order_info_id = intent.getStringExtra("order_info_id");
		order_supplier_id = intent.getStringExtra("order_supplier_id");
		order_record_type = intent.getStringExtra("order_record_type");
		order_record_status = intent.getStringExtra("order_record_status");
		delivery_time = intent.getStringExtra("delivery_time");
		order_number = intent.getStringExtra("order_number");
		isClick = intent.getStringExtra("isclick");
		item = (MessageItem) intent.getSerializableExtra("message");
		
	}

	/**
	 * Binds the views, fills the time and order number straight from the intent, and sets the
	 * status image and buttons before any network data arrives.
	 */
	private void initview() {
		back = (ImageView) findViewById(R.id.back);
		lvgoodsdetaildoing = (ListView) findViewById(R.id.lvgoodsdetaildoing);
		tvusername = (TextView) findViewById(R.id.username);
		tvphone = (TextView) findViewById(R.id.userphone);
		tvaddress = (TextView) findViewById(R.id.tvlocation);
		tvordernumber = (TextView) findViewById(R.id.ordernumber);
		tvtime = (TextView) findViewById(R.id.tvordertime);
		ivorderstatus = (ImageView) findViewById(R.id.ivorderstatus);
		tvtotalcount = (TextView) findViewById(R.id.tvtotalcount);
		tvtotalmoney = (TextView) findViewById(R.id.tvtotalprice);
		btalert = (Button) findViewById(R.id.btalertpay);
		btsend = (Button) findViewById(R.id.btsend);
		btend = (Button) findViewById(R.id.btend);
		tvnone=(RelativeLayout) findViewById(R.id.tvnone);
		pb = (ProgressBar) findViewById(R.id.pb_main_loading);
		pb.setVisibility(View.VISIBLE);
		lineardone=(LinearLayout) findViewById(R.id.lineardone);
		phonenumber=(TextView) findViewById(R.id.tvphone);
		tvreturnprice=(TextView) findViewById(R.id.tvreturnprice);
		tvtime.setText(delivery_time);
		tvordernumber.setText(order_number);
		// The done block starts visible only for type "2"; statuses "4", "6" and any unlisted
		// status hide it again below.
		if("2".equals(order_record_type)){
			lineardone.setVisibility(View.VISIBLE);
		}else{
			lineardone.setVisibility(View.GONE);
		}
		
		if ("2".equals(order_record_status)) {
			ivorderstatus.setImageResource(R.drawable.pay1);
			btalert.setVisibility(View.VISIBLE);
			btsend.setVisibility(View.GONE);
			btend.setVisibility(View.GONE);
			btalert.setBackgroundColor(Color.parseColor("#02ab5d"));
			// The reminder button is grayed and made unclickable when MyApp.havealert maps
			// order_info_id to that same id.
			if (MyApp.havealert.get(order_info_id) != null && MyApp.havealert.get(order_info_id).equals(order_info_id)) {
				btalert.setText("已提醒");
				btalert.setBackgroundColor(Color.parseColor("#cccccc"));
				btalert.setClickable(false);
			}

		} else if ("3".equals(order_record_status)) {
			ivorderstatus.setImageResource(R.drawable.delivery1);
			btalert.setVisibility(View.GONE);
			btsend.setVisibility(View.VISIBLE);
			if(isClick!=null){// 带 isclick 参数时禁用发货并显示配送中
				btsend.setBackgroundResource(R.drawable.yanzheng_btn);
				btsend.setEnabled(false);
				ivorderstatus.setImageResource(R.drawable.sending1);
			}
			btend.setVisibility(View.GONE);

		} else if ("4".equals(order_record_status)) {// 配送中
			ivorderstatus.setImageResource(R.drawable.sending1);
			btalert.setVisibility(View.GONE);
			btsend.setVisibility(View.GONE);
			btend.setVisibility(View.GONE);
			lineardone.setVisibility(View.GONE);
			tvtotalcount.setVisibility(View.GONE);
			tvtotalmoney.setVisibility(View.GONE);

		} else if ("6".equals(order_record_status)) {// 已完成
			ivorderstatus.setImageResource(R.drawable.end1);
			lineardone.setVisibility(View.GONE);
			btalert.setVisibility(View.GONE);
			btsend.setVisibility(View.GONE);
			btend.setVisibility(View.GONE);
		}else{
			lineardone.setVisibility(View.GONE);
			ivorderstatus.setVisibility(View.INVISIBLE);
			btalert.setVisibility(View.GONE);
			btsend.setVisibility(View.GONE);
			btend.setVisibility(View.GONE);
		}
	}

	/**
	 * The three action requests send order_info_id as order_supplier_id, as the type "2" detail
	 * request does.
	 */
	private void initAction() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Dials the delivery phone from the detail response, while phonenumber below always dials
		// a fixed number.
		tvphone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// order_supplier is set only by a successful detail response. Until then, tapping
				// the phone does nothing.
				if (order_supplier == null) return;
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + order_supplier.getDelivery_phone()));
				startActivity(intent);
			}
		});

		phonenumber.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
				startActivity(intent);
			}
		});
		btalert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
						String url = "https://api.shop.example/business/api/v2.0/order/reminder_order";
						LiteHttp litehttp = LiteHttp.newApacheHttpClient(null);
						final Gson gson = new Gson();
						// The body starts from getparams() turned into a JSON object, then adds
						// account_id as a string and the order id.
						JsonObject jsonobject = gson.toJsonTree(getparams()).getAsJsonObject();
						jsonobject.addProperty("account_id", getAccount_id() + "");
						jsonobject.addProperty("order_supplier_id", order_info_id);

						litehttp.executeAsync(
								new StringRequest(url).setHttpBody(new JsonBody(jsonobject))
						.setMethod(HttpMethods.Post).addHeader("Content-Type", "application/json")
						.setHttpListener(new HttpListener<String>() {
							@Override
							public void onSuccess(String data, Response<String> response) {
								CityBean bean = gson.fromJson(data, CityBean.class);
								// On code "100" the button is grayed out and made unclickable in
								// place, matching the state initview shows from MyApp.havealert.
								// Any other code only shows the server's error text.
								if (bean.getError_code().equals("100")) {
									Toast.makeText(GoodsDetailDoingActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
									btalert.setText("已提醒");
									btalert.setBackgroundColor(Color.parseColor("#cccccc"));
									btalert.setClickable(false);
								} else {
									Toast.makeText(GoodsDetailDoingActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
								}
							}
						}));
			}
		});
		// Shipping first asks for confirmation in a dialog. The cancel button has no listener, so
		// it only closes the dialog.
		btsend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(GoodsDetailDoingActivity.this);
				View llv = LayoutInflater.from(GoodsDetailDoingActivity.this).inflate(R.layout.view_alertsend, null);
				builder.setView(llv);
				builder.setPositiveButton("确认发货", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String url = "https://api.shop.example/business/api/v2.0/order/order_confirm_delivery";
						LiteHttp litehttp = LiteHttp.newApacheHttpClient(null);
						final Gson gson = new Gson();
						JsonObject jsonobject = gson.toJsonTree(getparams()).getAsJsonObject();
						jsonobject.addProperty("account_id", getAccount_id() + "");
						jsonobject.addProperty("order_supplier_id", order_info_id);

						litehttp.executeAsync(
								new StringRequest(url).setHttpBody(new JsonBody(jsonobject))
						.setMethod(HttpMethods.Post).addHeader("Content-Type", "application/json")
						.setHttpListener(new HttpListener<String>() {
							@Override
							public void onSuccess(String data, Response<String> response) {
								Gson gson = new Gson();
								CityBean bean = gson.fromJson(data, CityBean.class);
								// On code "100" the screen shows a toast and closes; any other
								// code leaves it open with the server's error text.
								if (bean.getError_code().equals("100")) {
									Toast.makeText(GoodsDetailDoingActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
									finish();
								} else {
									Toast.makeText(GoodsDetailDoingActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
								}
							}
						}));
					}
				});
				builder.setNegativeButton("取消", null);
				builder.create().show();
			}
		});
		// Confirming delivery needs the receiving code typed into the dialog's field.
		btend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(GoodsDetailDoingActivity.this);
				View llv = LayoutInflater.from(GoodsDetailDoingActivity.this).inflate(R.layout.view_setgoodscode, null);
				builder.setView(llv);
				final EditText etcode = (EditText) llv.findViewById(R.id.etsetgoodcode);
				builder.setPositiveButton("确认送达", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The code is read when the confirm button is pressed, not when the dialog
						// opens. An empty field is sent as an empty string with no local check.
						final String code = etcode.getText().toString();
						String url = "https://api.shop.example/business/api/v2.0/order/order_confirm_receipt";
						LiteHttp litehttp = LiteHttp.newApacheHttpClient(null);
						final Gson gson = new Gson();
						JsonObject jsonobject = gson.toJsonTree(getparams()).getAsJsonObject();
						jsonobject.addProperty("account_id", getAccount_id() + "");
						jsonobject.addProperty("order_supplier_id", order_info_id);
						jsonobject.addProperty("receiving_code", code);

						litehttp.executeAsync(
								new StringRequest(url).setHttpBody(new JsonBody(jsonobject))
						.setMethod(HttpMethods.Post).addHeader("Content-Type", "application/json")
						.setHttpListener(new HttpListener<String>() {
							@Override
							public void onSuccess(String data, Response<String> response) {
								CityBean bean = gson.fromJson(data, CityBean.class);
								// Handled like shipping: code "100" closes the screen, and
								// anything else leaves it open with the error text.
								if (bean.getError_code().equals("100")) {
									Toast.makeText(GoodsDetailDoingActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
									finish();
								} else {
									Toast.makeText(GoodsDetailDoingActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
								}
							}
						}));
					}
				});
				builder.setNegativeButton("取消", null);
				builder.create().show();
			}
		});
	}

}
