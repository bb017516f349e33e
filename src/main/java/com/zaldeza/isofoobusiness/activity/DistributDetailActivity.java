/*
 * Shows one order's details: goods pictures, item count, delivery contact and address, time and
 * price breakdown. From here the user can dial the delivery phone, open a further detail screen or
 * confirm receipt. onCreate reads the intent extras, creates the handler, posts the fetch, then
 * binds views and listeners. The posted runnable runs after onCreate, so the views exist when it
 * uses them. getdata picks an endpoint by order_status, and on a 100 reply it fills the shared
 * fields and sends messages 101 to 103, which the handler writes into the views. The confirm
 * button posts a JSON body and closes the screen on a 100 reply.
 */
package com.zaldeza.isofoobusiness.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.adapter.GoodImageAdapter;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.CityBean;
import com.zaldeza.isofoobusiness.bean.DistributedetailBean;
import com.zaldeza.isofoobusiness.view.HorizontalListView;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.List;

public class DistributDetailActivity extends MyBaseActivity {
	private ImageView back, ivright;
	private HorizontalListView lvimage;
	/**
	 * Comes from the intent. "-1" selects the repay-info endpoint and hides the delivery phone
	 * row, and "2" shows the confirm button. getdata, initview and the handler all call equals on
	 * it, so the extra has to be present.
	 */
	private String order_status;
	/**
	 * Picture urls from each detail row. Each successful fetch appends to this list, and nothing
	 * here clears it.
	 */
	private List<String> imagelist = new ArrayList<String>();
	private TextView tvgoodcount, tvdeliveryphone, tvtotalprice, tvname,
			tvphone1, tvlocation, tvtime, tvtotal, tvprice, tvcouponprice,
			tvtransfee;
	private LinearLayout ldeliveryphone, laddressmanage, ltimecheck,
			lfeedetail;
	private Handler mHandler;
	private GoodImageAdapter imageAdapter;
	/**
	 * goodscount is set from the reply. order_info_id and order_supplier_id come from the intent
	 * and are sent in both the fetch and the confirm request.
	 */
	private String goodscount, order_info_id, order_supplier_id;
	private ProgressBar pb;
	private List<DistributedetailBean.DetailData.Order_detail_list> detaillist;
	private DistributedetailBean.DetailData.Order_info orderSupplier;
	private DistributedetailBean bean;
	private Button btend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_distribut_detail);
		getintent();
		setlist();
		initlist();
		initview();
		initAction();
	}

	private void setlist() {
		// All three messages come from a single success callback, sent in the order 101, 102, 103.
		// The handler reads the fields that callback set rather than msg.obj.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 101:
					imageAdapter = new GoodImageAdapter(imagelist,
							DistributDetailActivity.this);
					lvimage.setAdapter(imageAdapter);
					break;
				case 102:
					tvgoodcount.setText("共" + goodscount + "件商品");
					break;
				case 103:
					tvtotal.setText("￥:" + orderSupplier.getGoods_total_price());
					tvname.setText(orderSupplier.getDelivery_consignee());
					tvphone1.setText(orderSupplier.getDelivery_phone());
					tvlocation.setText(orderSupplier.getDelivery_position()
							+ orderSupplier.getDelivery_position_name());
					tvtime.setText(orderSupplier.getDelivery_time());
					tvprice.setText("￥:" + orderSupplier.getGoods_total_price());
					// A discount of "0" is shown as it is, and any other value gets a minus sign;
					// for example, a discount of 5 shows ￥:-5.
					if (orderSupplier.getDiscount().equals("0")) {
						tvcouponprice.setText("￥:" + orderSupplier.getDiscount());
					} else {
						tvcouponprice.setText("￥:-"
								+ orderSupplier.getDiscount());
					}

					tvtransfee.setText("￥:"
							+ orderSupplier.getFreight_payable());
					tvtotalprice.setText("实付款:￥"
							+ orderSupplier.getActual_payable());
					// For status "-1" the delivery phone row is hidden. Otherwise the row is shown
					// with the phone from the order info.
					if (order_status.equals("-1")) {
						ldeliveryphone.setVisibility(View.GONE);
					} else {
						ldeliveryphone.setVisibility(View.VISIBLE);
						tvdeliveryphone.setText(orderSupplier.getPhone());
					}
					break;
				}
			};
		};
	}

	private void initlist() {
		// The zero delay defers the fetch until after onCreate, so initview has already set pb by
		// the time run() uses it.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				pb.setVisibility(View.VISIBLE);
				getdata();
			}
		}, 0);

	}

	/**
	 * 获取数据
	 */
	protected void getdata() {
		String url;
		// Status "-1" fetches the repay info from the v2.2 path, and every other status fetches
		// the order detail. Both urls carry the same query parameters.
		if (order_status.equals("-1")) {
			url = "https://api.zaldeza.com/api/v2.2/common/order/again/pay_info?account_id="
					+ getAccount_id() + "&order_info_id=" + order_info_id + getHeader();
		} else {
			url = "https://api.zaldeza.com/api/v2.2/common/order/order_detail?account_id="
					+ getAccount_id() + "&order_info_id=" + order_info_id + getHeader();
		}
		final Gson gson = new Gson();
		MyApp.liteHttp.executeAsync(new StringRequest(url)
				.setMethod(HttpMethods.Get)
				.addHeader("Content-Type", "application/json")
				.setHttpListener(new HttpListener<String>() {

					@Override
					public void onSuccess(String data, Response<String> response) {
						if (pb != null && pb.getVisibility() == View.VISIBLE) {
							pb.setVisibility(View.GONE);
						}
						bean = gson.fromJson(data,
								DistributedetailBean.class);
						String code = bean.getError_code();
						// 303 shows the server's error text. Codes other than 303 and 100 are
						// ignored.
						if (code.equals("303")) {
							Toast.makeText(DistributDetailActivity.this,
									bean.getError_text(), Toast.LENGTH_SHORT).show();
						} else if (code.equals("100")) {
							detaillist = bean.getData().getOrder_detail_list();
							// The count is the number of detail rows in the reply, kept as a
							// string for message 102.
							goodscount = detaillist.size() + "";
							orderSupplier = bean.getData().getOrder_info();
							// Collects one picture per detail row, in the reply's order, for the
							// horizontal image list.
							for (int i = 0; i < detaillist.size(); i++) {
								imagelist.add(detaillist.get(i)
										.getGoods_picture());
							}
							mHandler.obtainMessage(101, imagelist)
									.sendToTarget();
							mHandler.obtainMessage(102, goodscount)
									.sendToTarget();
							mHandler.obtainMessage(103, orderSupplier)
									.sendToTarget();
						}
					}

					@Override
					public void onFailure(HttpException e,
							Response<String> response) {
						if (pb != null && pb.getVisibility() == View.VISIBLE) {
							pb.setVisibility(View.GONE);
						}
						Toast.makeText(DistributDetailActivity.this, "服务器繁忙", Toast.LENGTH_SHORT).show();
					}
				}));
	}

	private void getintent() {
		Intent intent = this.getIntent();
		order_info_id = intent.getStringExtra("order_info_id");
		order_supplier_id = intent.getStringExtra("order_supplier_id");
		order_status = intent.getStringExtra("order_status");
	}

	private void initview() {
		back = (ImageView) findViewById(R.id.back);
		lvimage = (HorizontalListView) findViewById(R.id.galleryimage);
		tvgoodcount = (TextView) findViewById(R.id.tvgoodcount);
		tvdeliveryphone = (TextView) findViewById(R.id.tvdeliveryphone);
		ldeliveryphone = (LinearLayout) findViewById(R.id.ldeliverryphone);
		pb = (ProgressBar) findViewById(R.id.pb_main_loading);
		tvtotalprice = (TextView) findViewById(R.id.tvtotalprice);
		tvname = (TextView) findViewById(R.id.tvname);
		tvphone1 = (TextView) findViewById(R.id.tvphone1);
		tvlocation = (TextView) findViewById(R.id.tvlocation);
		tvtime = (TextView) findViewById(R.id.tvtime);
		laddressmanage = (LinearLayout) findViewById(R.id.laddressmanage);
		ltimecheck = (LinearLayout) findViewById(R.id.ltimecheck);
		tvtotal = (TextView) findViewById(R.id.tvtotal);
		ivright = (ImageView) findViewById(R.id.ivright);
		lfeedetail = (LinearLayout) findViewById(R.id.feedetail);
		tvprice = (TextView) findViewById(R.id.tvprice);
		tvcouponprice = (TextView) findViewById(R.id.tvcouponprice);
		tvtransfee = (TextView) findViewById(R.id.tvtransfee);
		btend = (Button) findViewById(R.id.btend);
		// Only status "2" shows the confirm-receipt button. The button is hidden for every other
		// status.
		if (order_status.equals("2")) {
			btend.setVisibility(View.VISIBLE);
		} else {
			btend.setVisibility(View.GONE);
		}
	}

	private void initAction() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tvdeliveryphone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in and does not place the
				// call. The number is the phone from the last loaded order info.
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + orderSupplier.getPhone()));
				startActivity(intent);
			}
		});

		ivright.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(DistributDetailActivity.this,
						MoreDetailActivity.class);
				// Passes the whole parsed reply from the last fetch to the next screen.
				i.putExtra("detailbean", bean);
				startActivity(i);
			}
		});

		btend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Posts a confirm-receipt request for this order.
				String url = "https://api.zaldeza.com/api/v2.1/order/order_confirm_receipt";
				final Gson gson = new Gson();
				// Starts from the shared request params, then adds the order fields. account_id is
				// sent as a JSON number.
				JsonObject params = gson.toJsonTree(getparams())
						.getAsJsonObject();
				params.addProperty("account_id", getAccount_id());
				params.addProperty("order_info_id", order_info_id);
				params.addProperty("order_supplier_id", order_supplier_id);
				MyApp.liteHttp.executeAsync(new StringRequest(url)
						.setHttpBody(new JsonBody(params))
						.setMethod(HttpMethods.Post)
						.addHeader("Content-Type", "application/json")
						.setHttpListener(new HttpListener<String>() {

							@Override
							public void onSuccess(String data,
									Response<String> response) {
								if (pb != null
										&& pb.getVisibility() == View.VISIBLE) {
									pb.setVisibility(View.GONE);
								}
								// The reply is parsed as CityBean only to read its error code and
								// text. This local bean hides the field of the same name.
								CityBean bean = gson.fromJson(data,
										CityBean.class);
								String code = bean.getError_code();
								// Every code shows the server's text as a toast. Only 100 also
								// closes the screen.
								if (code.equals("303")) {
									Toast.makeText(DistributDetailActivity.this,
											bean.getError_text(), Toast.LENGTH_SHORT).show();
								} else if (code.equals("100")) {
									Toast.makeText(DistributDetailActivity.this,
											bean.getError_text(), Toast.LENGTH_SHORT).show();
									finish();
								} else {
									Toast.makeText(DistributDetailActivity.this,
											bean.getError_text(), Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onFailure(HttpException e,
									Response<String> response) {
							}
						}));
			}
		});
	}
}
