/*
 * Shows an order confirmation screen and submits payment, either for a new order built from a cart
 * or for an existing unpaid order. onCreate calls updata, getintent, initview and initAction in
 * that order. The handler must exist before the intent is read, because reading posts icon and
 * gallery messages, and the views are then filled from the fields the intent set. The confirm
 * button calls sendpost for a new order or setagainPay for a repeat payment; both post JSON
 * through MyApp.liteHttp and branch on the returned error code. Address, coupon and pay-mode
 * choices come back through onActivityResult or a bottom dialog and change the fields sendpost
 * later reads.
 */
package com.zaldeza.isofoobusiness.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.adapter.GoodImageAdapter;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.AddressBean;
import com.zaldeza.isofoobusiness.bean.AddressDefaultBean;
import com.zaldeza.isofoobusiness.bean.AddressDefaultBean.DefaultData.Default_delivery_address;
import com.zaldeza.isofoobusiness.bean.CityBean;
import com.zaldeza.isofoobusiness.bean.ConfirmOrderBean;
import com.zaldeza.isofoobusiness.bean.ConfirmOrderBean.Data;
import com.zaldeza.isofoobusiness.bean.DistributedetailBean;
import com.zaldeza.isofoobusiness.bean.DistributedetailBean.DetailData;
import com.zaldeza.isofoobusiness.bean.DistributedetailBean.DetailData.Order_info;
import com.zaldeza.isofoobusiness.bean.PayByWXBean;
import com.zaldeza.isofoobusiness.bean.PayByWXBean.Data.Pay_parameters;
import com.zaldeza.isofoobusiness.utils.WXpayUtil;
import com.zaldeza.isofoobusiness.view.DateChooseWheelViewDialog;
import com.zaldeza.isofoobusiness.view.DateChooseWheelViewDialog.DateChooseInterface;
import com.zaldeza.isofoobusiness.view.HorizontalListView;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BuySureActivity extends MyBaseActivity {
	private Button btend;
	/**
	 * Compared with "1", "2" and "3" throughout the class; it picks the response parser in
	 * sendpost and decides whether a pay-code dialog appears.
	 */
	private String paymodeid = "3";// 默认为余额支付
	/**
	 * Coupon amount as a decimal string; it is parsed in initview and in message 101, so both
	 * entry paths must leave a number in it.
	 */
	private String value;
	private String stips;
	private String title;
	/**
	 * Becomes "1" only once the address manager returns an address; sendpost then sends
	 * addressdata instead of defaultAddress.
	 */
	private String frompage="0";
	private String paycode;
	private TextView tvcount;
	/**
	 * Freight as a decimal string, added into the amount due when a coupon is applied.
	 */
	private String stransfee;
	private Gson gson;
	private TextView tvpayway;
	private TextView tvphone;
	private TextView tvrealprice;
	private int scount;
	private String sName;
	private String sPhone;
	private String sLocation;
	private TextView tvname;
	private LinearLayout ltimecheck;
	private LinearLayout laddressmanage;
	private LinearLayout ldetail;
	private LinearLayout lcoupon;
	private LinearLayout lpaycheck;
	private HorizontalListView galleryimage;
	private GoodImageAdapter gAdapter;
	private TextView tvtime;
	private TextView tvprice;
	private TextView tvtotal;
	private TextView tvcoupon;
	private TextView tvcouponprice;
	private TextView tvtransfee;
	private TextView tvlocation;
	private TextView tvtips;
	private ImageView back;
	private Handler mHandler;
	private ImageView ivpayway;
	private AddressDefaultBean defaultBean;
	private Default_delivery_address defaultAddress;
	private Data.Pay_mode_list pay_mode;
	private String spayway;
	private String stotalprice;
	private String srealprice;
	private TextView tvtitle;
	private DistributedetailBean dbean;
	private List<DetailData.Order_detail_list> detaillist;
	private ConfirmOrderBean coBean;
	private PayByWXBean paybywxBean;
	private Pay_parameters parameters;
	private String order_type;
	private List<Data.Pay_mode_list> paylist;
	private Dialog dialog;
	private View inflate;
	List<String> imagelist = new ArrayList<String>();
	private List<Data.DispatchCart> dispatchData;
	private AddressBean.AddressData addressdata;
	private String order_info_id;
	private PopupWindow bigWindow;
	private View bigview;
	/**
	 * Sent as coupon_code_id; stays empty when the caller says no coupon applies, and is replaced
	 * by whatever the coupon screen returns.
	 */
	private String couponId="";
	private boolean hasCouponid=false;
	/**
	 * Created only by the repeat-payment and non-balance paths, so the response listeners check it
	 * for null before dismissing it.
	 */
	ProgressDialog dilog;
	private ProgressBar progress;

	/**
	 * Passed to payByWX; messages 8000 and 9000 both close the screen, and any other code is
	 * ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 8000:
				finish();
				break;
			case 9000:
				finish();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_sure);
		// 获得跳转来的实例
		updata();
		getintent();
		// initview reads the fields getintent filled, such as names, prices and scount, so it must
		// follow it; initAction then attaches listeners to the views initview found.
		initview();
		initAction();
	}

	/**
	 * Builds mHandler, which applies later UI updates on the main thread: 102 sets the pay icon,
	 * 103 binds the picture gallery, and 101 recomputes the amount due after the coupon changes.
	 */
	private void updata() {
		mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 102:// 支付方式
					// Any id other than "1" falls back to the balance icon here.
					if (paymodeid.equals("1")) {
						ivpayway.setImageResource(R.drawable.weixin);
					} else
						ivpayway.setImageResource(R.drawable.yuezhifu);

					break;
				case 103:
					// Uses the shared imagelist field rather than msg.obj, so the gallery shows
					// whatever getintent added.
					gAdapter = new GoodImageAdapter(imagelist,BuySureActivity.this);
					galleryimage.setAdapter(gAdapter);

					break;
				case 101:// 优惠卷成功返回
					// Amount due is total minus coupon plus freight, computed in float; for
					// example total "50", value "5" and stransfee "3" give 50 - 5 + 3 = 48.0, so
					// srealprice becomes the string "48.0".
					float floattotal = Float.parseFloat(stotalprice);
					float floatvalue = Float.parseFloat(value);
					float floattrans = Float.parseFloat(stransfee);
					srealprice = floattotal - floatvalue + floattrans + "";
					tvrealprice.setText("实际付款￥:" + srealprice);
					// The coupon value is reparsed as a double, so "5" is shown as 5.0.
					tvcouponprice.setText("￥:" + Double.parseDouble(value));
					break;
				}
			}
		};
	}

	/**
	 * Fills the order fields from the launching intent: with extra "from" equal to "topay"
	 * everything comes from the DistributedetailBean of an existing order, otherwise from the
	 * default address bean and the cart's ConfirmOrderBean.
	 */
	private void getintent() {
		Intent intent = getIntent();
		title = intent.getStringExtra("from");// 是来自于待支付
		if (title != null && title.equals("topay")) {
			dbean = (DistributedetailBean) intent.getSerializableExtra("againPay");
			Order_info order_info = dbean.getData().getOrder_info();
			sName = order_info.getDelivery_consignee();
			sPhone = order_info.getDelivery_phone();
			// Location is the position plus the position name, joined without a separator.
			sLocation = order_info.getDelivery_position()+ order_info.getDelivery_position_name();
			stotalprice = order_info.getGoods_total_price();
			srealprice = order_info.getActual_payable();
			value = order_info.getDiscount();
			stransfee = order_info.getFreight_payable();
			// The pay mode is fixed to the one stored on the order; initview disables the chooser
			// on this path.
			paymodeid = order_info.getPay_mode_id();
			order_info_id = order_info.getOrder_info_id();
			mHandler.obtainMessage(102).sendToTarget();
			detaillist = dbean.getData().getOrder_detail_list();
			// scount counts list entries, and it is shown as the number of goods.
			scount = detaillist.size();
			for (int i = 0; i < detaillist.size(); i++) {
				imagelist.add(detaillist.get(i).getGoods_picture());
			}
			// Queued, so the gallery is bound after initview has found galleryimage.
			mHandler.obtainMessage(103, imagelist).sendToTarget();
		} else {
			defaultBean = (AddressDefaultBean) intent.getSerializableExtra("default_address");
			defaultAddress=defaultBean.getData().getDefault_delivery_address();
			coBean = (ConfirmOrderBean) intent.getSerializableExtra("coBean");
			paylist = coBean.getData().getPay_mode_list();
			// The first entry of the server's pay-mode list is the initial choice, so that list
			// must not be empty.
			pay_mode = coBean.getData().getPay_mode_list().get(0);
			paymodeid = pay_mode.getPay_mode_id();
			spayway = pay_mode.getName();
			stotalprice = coBean.getTotalPrice();
			srealprice = coBean.getActualPrice();
			value = coBean.getCouponValue();
			// The default coupon's id is used only when the caller passes hasCouponid true;
			// otherwise an empty id is sent.
			hasCouponid = intent.getBooleanExtra("hasCouponid", false);
			if (hasCouponid) {
				couponId = coBean.getData().getDefault_coupon().getCoupon_code_id();
			}else {
				couponId="";
			}
			stransfee = coBean.getShippingCost();
			// Remaining amount needed for free shipping; initview shows the hint only when this is
			// present and not "0".
			stips = coBean.getFreeShippingDiff();
			dispatchData = coBean.getData().getDispatchCart();
			scount = dispatchData.size();
			for (int i = 0; i < dispatchData.size(); i++) {
				imagelist.add(dispatchData.get(i).getGoods_picture());
			}
			mHandler.obtainMessage(103, imagelist).sendToTarget();
			if (defaultBean!=null) {
				sName = defaultBean.getData().getDefault_delivery_address().getDelivery_consignee();
				sPhone = defaultBean.getData().getDefault_delivery_address().getDelivery_phone();
				// Unlike the topay path, this joins the position with the street address field.
				sLocation = defaultBean.getData().getDefault_delivery_address().getDelivery_position()+ defaultBean.getData().getDefault_delivery_address().getDelivery_address();
			}
			
		}

	}

	private void initAction() { 
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btend.setOnClickListener(new OnClickListener() {//点击按钮-确定支付

			@Override
			public void onClick(View v) {
				// Swaps the button for the spinner so repeat taps are blocked until a response or
				// a cancel restores it.
				btend.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				// Existing orders are repaid through setagainPay without a pay-code prompt.
				if (title != null && title.equals("topay")) {
					dilog = ProgressDialog.show(BuySureActivity.this, "",
							"正在请求中...");
					dilog.setCancelable(true);
					setagainPay();
				} else {
					// Balance payment ("3") first asks for the pay code, which sendpost sends as
					// paykey.
					if (paymodeid.equals("3")) {
						final AlertDialog.Builder builder = new AlertDialog.Builder(
								BuySureActivity.this);
						View llv = LayoutInflater
								.from(BuySureActivity.this)
								.inflate(
										R.layout.view_setpaycode,
										null);
						final EditText etpaycode = (EditText) llv
								.findViewById(R.id.etsetpaycode);
						TextView tvpaymoney = (TextView) llv
								.findViewById(R.id.paymoney);
						tvpaymoney.setText("需支付：￥"+srealprice);
						// Not cancelable, so one of the two buttons always decides what happens to
						// the hidden confirm button.
						builder.setView(llv).setCancelable(false);
						builder.setPositiveButton("去支付",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										paycode = etpaycode.getText()
												.toString();
										sendpost();
									}
								});
						builder.setNegativeButton("再考虑会",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Declining restores the confirm button, since no request
										// has been sent that could restore it.
										btend.setVisibility(View.VISIBLE);
										progress.setVisibility(View.GONE);
									}
								});
						builder.create().show();
					 
						etpaycode.setFocusable(true);
					 
						// 延迟弹出软键盘
						java.util.Timer timer = new java.util.Timer();
						timer.schedule(new java.util.TimerTask() {
							public void run() {
								InputMethodManager inputManager = (InputMethodManager) etpaycode
										.getContext().getSystemService(
												Context.INPUT_METHOD_SERVICE);
								inputManager.showSoftInput(etpaycode, 0);
							}
						}, 800);
					}else {
						// Other modes send straight away, with a cancelable progress dialog and no
						// pay-code prompt.
						dilog = ProgressDialog.show(BuySureActivity.this, "",
								"正在请求中...");
						dilog.setCancelable(true);
						sendpost();
					}
				}
			}
		});
		laddressmanage.setOnClickListener(new OnClickListener() {//收货地址管理

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						AddressManageActivity.class);
				intent.putExtra("page", "buysure");
				// Request code 1; onActivityResult reads the chosen address from this result.
				startActivityForResult(intent, 1);
			}
		});
		ltimecheck.setOnClickListener(new OnClickListener() {//配送时间选择

			@Override
			public void onClick(View v) {
				// The picked time string replaces the default in tvtime, which sendpost sends as
				// delivery_time.
				DateChooseWheelViewDialog startDateChooseDialog = new DateChooseWheelViewDialog(
						BuySureActivity.this, new DateChooseInterface() {

							@Override
							public void getDateTime(String time,
									boolean longTimeChecked) {
								tvtime.setText(time);
							}
						});
				startDateChooseDialog.setDateDialogTitle("配送时间选择");
				startDateChooseDialog.showDateChooseDialog();
			}

			 
		});
		
		tvphone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dials whatever number tvphone currently shows, including one set after an
				// address change.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+tvphone.getText().toString()));
				startActivity(intent);
			}
		});
		ldetail.setOnClickListener(new OnClickListener() {//更多详情

			@Override
			public void onClick(View v) {
				// The detail screen depends on the entry path: the order bean for repayments, the
				// cart bean otherwise.
				if (title != null && title.equals("topay")) {
					Intent intent = new Intent(getApplicationContext(),
							MoreDetailActivity.class);
					intent.putExtra("detailbean", dbean);
					startActivity(intent);
				}else {
					Intent intent = new Intent(getApplicationContext(),
							PaidanDetailActivity.class);
					intent.putExtra("cobean", coBean);
					startActivity(intent);
				}
			 
			}
		});
		lcoupon.setOnClickListener(new OnClickListener() {//优惠劵

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						CouponSuccessActivity.class);
				intent.putExtra("totalprice", stotalprice);
				// Request code 2; the coupon screen receives the goods total and returns value and
				// couponId.
				startActivityForResult(intent, 2);
			}
		});
		lpaycheck.setOnClickListener(new OnClickListener() {//支付方式选择

			@Override
			public void onClick(View v) {

				// The chooser is rebuilt on each tap from paylist, which only the cart path fills;
				// the repayment path disables this row in initview.
				dialog = new Dialog(BuySureActivity.this,
						R.style.ActionSheetDialogStyle);
				inflate = LayoutInflater.from(
						BuySureActivity.this)
						.inflate(
								R.layout.layout_paychoose,
								null);
				ListView lvbig = (ListView) inflate.findViewById(R.id.lvpaylist);
				TextView cancel = (TextView) inflate.findViewById(R.id.cancel);
					List<String> namelist = new ArrayList<String>();
					for (int i = 0; i < paylist.size(); i++) {
						namelist.add(paylist.get(i).getName());
					}
				final ArrayAdapter<String> largeAdapter = new ArrayAdapter<String>(
						BuySureActivity.this,
						R.layout.paylist_layout, R.id.tvstorename, namelist);
				lvbig.setAdapter(largeAdapter);
				largeAdapter.notifyDataSetChanged();
				 
				lvbig.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// A selection changes paymodeid and the label; the icon is picked by
						// matching the mode name, and a name matching none of the three keeps the
						// previous icon.
						paymodeid = paylist.get(position).getPay_mode_id();
						tvpayway.setText(paylist.get(position).getName());
						if (paylist.get(position).getName().contains("微信")) {
							ivpayway.setImageResource(R.drawable.weixin);
						} else if (paylist.get(position).getName().contains("支付宝")) {
							ivpayway.setImageResource(R.drawable.zhifubao);
						} else if (paylist.get(position).getName().contains("余额")) {
							ivpayway.setImageResource(R.drawable.yuezhifu);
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
				dialogWindow.setGravity(Gravity.BOTTOM);
				WindowManager.LayoutParams lp = dialogWindow
						.getAttributes();
				// Combined with bottom gravity, y lifts the sheet 20 pixels off the bottom edge of
				// the screen.
				lp.y = 20;
				dialogWindow.setAttributes(lp);
				dialog.show();
			}
		});
	}

	/**
	 * Asks the server to pay an existing order again, sending order_info_id and the stored pay
	 * mode on top of the getparams() object; response handling follows the same pattern as
	 * sendpost.
	 */
	protected void setagainPay() {

		String url = "https://api.vendor.example/api/v2.1/order/again_pay_order";
		JsonObject params = gson.toJsonTree(getparams()).getAsJsonObject();
		params.addProperty("account_id", getAccount_id());
		params.addProperty("order_info_id", order_info_id);
		params.addProperty("pay_mode_id", paymodeid);
		params.addProperty("terminal", "app");
		MyApp.liteHttp.executeAsync(new StringRequest(url).setHttpBody(
				new JsonBody(params)).setMethod(HttpMethods.Post)
				.addHeader("Content-Type", "application/json")
				.setHttpListener(new HttpListener<String>() {
					@Override
					public void onSuccess(String data,
							Response<String> response) {
						// Restores the confirm button before looking at the result, so every
						// answer allows another try.
						btend.setVisibility(View.VISIBLE);
						progress.setVisibility(View.GONE);
						if (dilog != null) {
							dilog.dismiss();
						}
						// Only mode "1" (shown as 微信支付) parses a PayByWXBean; any other mode just
						// toasts the server's error text.
						if (paymodeid.equals("1")) {
							paybywxBean = gson.fromJson(data,
									PayByWXBean.class);
							String code = paybywxBean.getError_code();
							// Code "100" stores the order id, order type and mode "1" in MyApp's
							// static fields before starting payment; "401", "701" and "814" open
							// LoginActivity, AddDeliveryAddressActivity and SetPayPsActivity, and
							// any other code is toasted.
							if (code.equals("100")) {
								parameters = paybywxBean.getData()
										.getPay_parameters();
								order_type = paybywxBean.getData()
										.getOrder_type();
								// The order id here is the one from the intent, whereas sendpost
								// takes it from the response.
								MyApp.order_id = order_info_id;
								MyApp.order_type = order_type;
								MyApp.mode_id = "1";
								payByWX(handler, parameters);
							} else if (code.equals("401")) {
								Intent intent = new Intent(
										BuySureActivity.this,
										LoginActivity.class);
								startActivity(intent);
							} else if (code.equals("701")) {
								Intent intent = new Intent(
										BuySureActivity.this,
										AddDeliveryAddressActivity.class);
								startActivity(intent);
							} else if (code.equals("814")) {
								Intent mIntent = new Intent(getApplicationContext(),SetPayPsActivity.class); 
								startActivity(mIntent); 
							}else {
								Toast.makeText(getApplicationContext(), paybywxBean.getError_text(), Toast.LENGTH_SHORT).show();
							}
						}else {
							CityBean bean = gson.fromJson(data,
									CityBean.class);
							Toast.makeText(BuySureActivity.this,
									bean.getError_text(),
									Toast.LENGTH_SHORT).show();
							
						}
					}

					@Override
					public void onFailure(HttpException e,
							Response<String> response) {
						super.onFailure(e, response);
						// A failure restores the button so the user can try again.
						btend.setVisibility(View.VISIBLE);
						progress.setVisibility(View.GONE);
					}
				}));
	}

	/**
	 * Creates a new order from the cart: the address, cart lines, delivery time, pay mode, coupon
	 * id and pay code are added to the getparams() object and posted as JSON.
	 */
	protected void sendpost() {

		String url = "https://api.vendor.example/api/v2.1/order/create_order_info";
		JsonObject params = gson.toJsonTree(getparams()).getAsJsonObject();
		JsonElement address;
		// frompage "1" means an address came back from the address manager, so addressdata is
		// sent; otherwise the default address from the intent is sent.
		if (frompage.equals("1")) {
			 address = gson.toJsonTree(addressdata);
		}else {
			 address = gson.toJsonTree(defaultAddress);
		}
		// The cart list from ConfirmOrderBean is serialized as it is, under dispatchCarts.
		JsonElement carts = gson.toJsonTree(dispatchData);
		params.addProperty("account_id", getAccount_id());
		params.addProperty("delivery_time", tvtime.getText().toString());
		params.addProperty("pay_mode_id", paymodeid);
		params.addProperty("terminal", "app");
		params.addProperty("coupon_code_id", couponId);
		// paycode is set only by the balance dialog; other modes send whatever it last held.
		params.addProperty("paykey", paycode);
		params.add("delivery_Address", address);
		params.add("dispatchCarts", carts);
		MyApp.liteHttp.executeAsync(new StringRequest(url).setHttpBody(
				new JsonBody(params)).setMethod(HttpMethods.Post)
				.addHeader("Content-Type", "application/json")
				.setHttpListener(new HttpListener<String>() {
					@Override
					public void onSuccess(String data,
							Response<String> response) {
						btend.setVisibility(View.VISIBLE);
						progress.setVisibility(View.GONE);
						if (dilog != null) {
							dilog.dismiss();
						}
						if (paymodeid.equals("1")) {
							paybywxBean = gson.fromJson(data,
									PayByWXBean.class);
							String code = paybywxBean.getError_code();
							if (code.equals("100")) {
								parameters = paybywxBean.getData()
										.getPay_parameters();
								order_type = paybywxBean.getData()
										.getOrder_type();
								// Unlike setagainPay, the new order's id comes from the response's
								// order info.
								MyApp.order_id = paybywxBean.getData().getOrderInfo().getOrder_info_id();
								MyApp.order_type = order_type;
								MyApp.mode_id = "1";
								payByWX(handler, parameters);
							} else if (code.equals("401")) {
								Intent intent = new Intent(
										BuySureActivity.this,
										LoginActivity.class);
								startActivity(intent);
							} else if (code.equals("701")) {
								Intent intent = new Intent(
										BuySureActivity.this,
										AddDeliveryAddressActivity.class);
								startActivity(intent);
							} else if (code.equals("814")) {
								Intent mIntent = new Intent(getApplicationContext(),SetPayPsActivity.class); 
								startActivity(mIntent); 
							}else {
								Toast.makeText(getApplicationContext(), paybywxBean.getError_text(), Toast.LENGTH_SHORT).show();
							}
						} else if (paymodeid.equals("3")) {
							CityBean bean = gson.fromJson(data,
									CityBean.class);
							String code = bean.getError_code();
							if (code.equals("401")) {
									Intent intent = new Intent(BuySureActivity.this,LoginActivity.class);
									startActivity(intent);
							}else if (code.equals("100")) {
								finish();
							}
							else if (code.equals("701")) {
								Intent intent = new Intent(
										BuySureActivity.this,
										AddDeliveryAddressActivity.class);
								startActivity(intent);
							} else if (code.equals("814")) {
								Intent mIntent = new Intent(getApplicationContext(),SetPayPsActivity.class); 
								startActivity(mIntent); 
							}else {
								Toast.makeText(BuySureActivity.this,
										bean.getError_text(),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							CityBean bean = gson.fromJson(data,
									CityBean.class);
							Toast.makeText(BuySureActivity.this,
									bean.getError_text(),
									Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFailure(HttpException e,
							Response<String> response) {
						super.onFailure(e, response);
						btend.setVisibility(View.VISIBLE);
						progress.setVisibility(View.GONE);
					}
				}));
	}
	/**
	 * Closes the screen when a new intent carries result 0, -1 or -2; a missing extra defaults to
	 * 1, which keeps the screen open.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		int code = intent.getIntExtra("result", 1);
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
		default:
			break;
		}
	}

	/**
	 * Hands the server's payment parameters to a new WXpayUtil together with this activity.
	 */
	private void payByWX(Handler mHandler, Pay_parameters payParameters) {
		new WXpayUtil(BuySureActivity.this, payParameters);
	}

	/**
	 * Finds the views and fills them from the fields getintent set, then locks the editable rows
	 * for repayments.
	 */
	private void initview() {
		// gson is created here, so sendpost and setagainPay depend on initview having run first.
		gson = new Gson();
		progress = (ProgressBar) findViewById(R.id.progress);
		back = (ImageView) findViewById(R.id.back);
		ivpayway = (ImageView) findViewById(R.id.ivpayway);
		laddressmanage = (LinearLayout) findViewById(R.id.laddressmanage);
		ltimecheck = (LinearLayout) findViewById(R.id.ltimecheck);
		ldetail = (LinearLayout) findViewById(R.id.ldetail);
		lcoupon = (LinearLayout) findViewById(R.id.lcoupon);
		lpaycheck = (LinearLayout) findViewById(R.id.lpaycheck);
		tvname = (TextView) findViewById(R.id.tvname);
		tvphone = (TextView) findViewById(R.id.tvphone);
		tvlocation = (TextView) findViewById(R.id.tvlocation);
		btend = (Button) findViewById(R.id.btend);
		tvtips = (TextView) findViewById(R.id.tvtips);
		
		tvname.setText(sName);
		tvphone.setText(sPhone);
		tvlocation.setText(sLocation);
		tvtime = (TextView) findViewById(R.id.tvtime);
		tvcount = (TextView) findViewById(R.id.tvcount);
		tvcount.setText("共" + scount + "件商品");
		tvtotal = (TextView) findViewById(R.id.tvtotal);
		tvcoupon = (TextView) findViewById(R.id.tvcoupon);
		tvpayway = (TextView) findViewById(R.id.tvpayway);
		 
		// Maps the pay mode id to an icon and a label: "1", "3" and "2" each have their own, and
		// any other id shows a prompt to choose.
		if (paymodeid.equals("1")) {
			ivpayway.setImageResource(R.drawable.weixin);
			tvpayway.setText("微信支付");
		} else if(paymodeid.equals("3")){
			ivpayway.setImageResource(R.drawable.yuezhifu);
			tvpayway.setText("余额支付");
		}else if(paymodeid.equals("2")){
			ivpayway.setImageResource(R.drawable.zhifubao);
			tvpayway.setText("支付宝支付");
		}else {
			ivpayway.setImageResource(R.drawable.yuezhifu);
			tvpayway.setText("请选择支付方式");
		}
		tvprice = (TextView) findViewById(R.id.tvprice);
		tvcouponprice = (TextView) findViewById(R.id.tvcouponprice);
		// A zero coupon value hides the coupon row; for example "0.00" parses to 0 and hides it,
		// while "5" shows "5元优惠券".
		if (Double.parseDouble(value)==0) {
			lcoupon.setVisibility(View.GONE);
		}else {
			lcoupon.setVisibility(View.VISIBLE);
			tvcoupon.setText(value+"元优惠券");
		}
		tvtransfee = (TextView) findViewById(R.id.tvtransfee);
		tvtransfee.setText("￥:" + stransfee);
		tvrealprice = (TextView) findViewById(R.id.tvrealprice);
		galleryimage = (HorizontalListView) findViewById(R.id.galleryimage);
		tvtitle = (TextView) findViewById(R.id.tvtitle);
		tvtotal.setText("￥:" + stotalprice);
		tvprice.setText("￥:" + stotalprice);
		tvrealprice.setText("实际付款￥:" + srealprice);
		// 默认配送时间为三小时后
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Adds 10800000 ms (3 × 3600 × 1000) to the current time; the result is the delivery_time
		// that is sent unless the wheel dialog changes it.
		String date = sDateFormat.format(new Date().getTime() + 10800000);
		tvtime.setText(date);
		// For example, stips "12" shows (还差12元就可免运费), while null or "0" hides the hint.
		if (stips!=null&&!stips.equals("0")) {
			tvtips.setText("(还差"+stips+"元就可免运费)");
		}else {
			tvtips.setVisibility(View.GONE);
		}
		// A repayment keeps the order's original address, time, coupon and pay mode by disabling
		// those rows, and it hides the shipping hint.
		if (title != null && title.equals("topay")) {
			tvtitle.setText("待支付");
			btend.setText("重新支付");
			laddressmanage.setEnabled(false);
			ltimecheck.setEnabled(false);
			lcoupon.setEnabled(false);
			lpaycheck.setEnabled(false);
			tvtips.setVisibility(View.GONE);
		}

	}

	/**
	 * Handles the two screens started from here: code 1 returns an address and code 2 a coupon;
	 * results that are not RESULT_OK change nothing.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			addressdata = (AddressBean.AddressData) data
					.getSerializableExtra("addressdata");
			// Switches sendpost to addressdata; the three labels are refreshed from separate
			// string extras, not from that object.
			frompage = "1";
			String phone = data.getStringExtra("phone");
			String deliveryname = data.getStringExtra("deliveryname");
			String deliveryaddress = data.getStringExtra("deliveryaddress");
			tvphone.setText(phone);
			tvname.setText(deliveryname);
			tvlocation.setText(deliveryaddress);
		} else if (requestCode == 2 && resultCode == RESULT_OK) {

			value = data.getStringExtra("value");
			couponId = data.getStringExtra("couponId");
			tvcoupon.setText(value + "元优惠券");
			// Message 101 recomputes srealprice from the new value; stotalprice and stransfee are
			// unchanged.
			mHandler.obtainMessage(101).sendToTarget();

		}
	}
}
