/*
 * Shows a merchant's in-progress orders in a list, one row per order, and lets each row act on its
 * order. getView binds each recycled row through a ViewHolder and sets the amount, delivery time,
 * up to four product pictures and a status icon. The order status picks one of three buttons to
 * show: reminder, confirm shipment or confirm arrival. Reminder and shipment send a JSON POST
 * built from the shared ParamsBean plus the account id and order id. A success result is recorded
 * in this adapter's maps and set, and in MyApp's static maps, so that rows drawn again still show
 * the done state.
 */
package com.zaldeza.isofoobusiness.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.activity.GoodsDetailDoingActivity;
import com.zaldeza.isofoobusiness.activity.SureArrivalActivity;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.CityBean;
import com.zaldeza.isofoobusiness.bean.OrderList;
import com.zaldeza.isofoobusiness.bean.ParamsBean;
import com.zaldeza.isofoobusiness.utils.SharedPreferencesUtil;
import com.zaldeza.isofoobusiness.utils.formatUtil;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyorderdoingAdapter extends BaseAdapter {
	/**
	 * Reminded order ids keyed by themselves, with the matching row positions in timemaposition;
	 * both are copied into MyApp.apptimemap and MyApp.appposition after each successful reminder.
	 */
	Map<String , String> timemap = new HashMap<String, String>();
	Map<String , String> timemaposition = new HashMap<String, String>();
	/**
	 * Order ids whose shipment this adapter has confirmed; it lives only as long as the adapter
	 * instance and is checked on every bind.
	 */
	Set<String> shipped = new HashSet<String>();
	/**
	 * Written by the click handlers and read in their response callbacks, so it holds whichever
	 * button was last assigned when a response arrives, not one fixed per row.
	 */
	Button bt;
	/**
	 * Read once from the "UserInfo" preferences at construction and sent as account_id in every
	 * request.
	 */
	int id;
	Context mContext;
	LayoutInflater mInflater;
	/**
	 * The caller's list is kept as given, so addAll and external changes to it affect the same
	 * rows.
	 */
	List<OrderList.Data> list;
	/**
	 * Serialized to a JSON object for each request, and per-request fields are then added on top,
	 * so its own fields form the base of both request bodies.
	 */
	ParamsBean bean;
	/**
	 * Stays null until any shipment confirmation succeeds, then becomes "isclick" for every row
	 * and is passed to the detail screen.
	 */
	String isclick;

	/**
	 * 构造
	 */
	public MyorderdoingAdapter(ParamsBean bean, List<OrderList.Data> list,
			Context mContext) {
		this.bean = bean;
		this.mContext = mContext;
		this.list = list;
		id = SharedPreferencesUtil.getSharePreInt(mContext,
				"UserInfo", "account_id");
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public OrderList.Data getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids are not stable across addAll calls.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A new row is inflated and its views looked up only once; recycled rows reuse the holder
		// stored in the tag, which is why every branch below must reset visibility and text.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_myordering, null);
			holder.horizontalLayout = (LinearLayout) convertView
					.findViewById(R.id.horizontal);
			holder.ordernumber = (TextView) convertView
					.findViewById(R.id.ordernumber);
			holder.totalmoney = (TextView) convertView
					.findViewById(R.id.tvtotalmoney);
			holder.ordertime = (TextView) convertView
					.findViewById(R.id.ordertime);
			holder.goodsimage1 = (ImageView) convertView
					.findViewById(R.id.goodimage1);
			holder.goodsimage2 = (ImageView) convertView
					.findViewById(R.id.goodimage2);
			holder.goodsimage3 = (ImageView) convertView
					.findViewById(R.id.goodimage3);
			holder.goodsimage4 = (ImageView) convertView
					.findViewById(R.id.goodimage4);
			holder.btalertsend = (Button) convertView.findViewById(R.id.btalert);
			holder.btsendorder = (Button) convertView
					.findViewById(R.id.btsendorder);
			holder.btsurearrival = (Button) convertView
					.findViewById(R.id.btsurearrival);
			holder.lgoodsimage = (LinearLayout) convertView
					.findViewById(R.id.lgoodsdetaildoing);
			holder.statusimage = (ImageView) convertView
					.findViewById(R.id.statusimage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final OrderList.Data info = list.get(position);
		// 金额
		String price = formatUtil.getdecimal(info.getAmount_payable());
		holder.totalmoney.setText("￥"+price);

		// 下单时间
		holder.ordertime.setText(info.getCreate_time());
		// This call overwrites the creation time set just above, so the row shows only the
		// delivery time.
		holder.ordertime.setText("配送时间："+info.getDelivery_time());


		// 图片
		ImageSize mImageSize = new ImageSize(10, 10);
		// The same placeholder shows while loading and on failure; RGB_565 uses two bytes per
		// pixel, and images are cached in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.zhanweitu180)
		.showImageOnFail(R.drawable.zhanweitu180).cacheInMemory(true)
		.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(
				info.getDetails_pic1(), holder.goodsimage1, options);
		ImageLoader.getInstance().displayImage(
				info.getDetails_pic2(), holder.goodsimage2, options);
		ImageLoader.getInstance().displayImage(
				info.getDetails_pic3(), holder.goodsimage3, options);
		ImageLoader.getInstance().displayImage(
				info.getDetails_pic4(), holder.goodsimage4, options);
		
		// Type "2" shows the record id as the order number; any other type shows the record
		// description as is.
		if(info.getOrder_record_type().equals("2")){
			holder.ordernumber.setText("订单号："+info.getOrder_record_id());
		}else{
			holder.ordernumber.setText(info.getOrder_record_desc());
		}

		//订单的状态显示
		final int status = Integer.parseInt(info.getOrder_record_status());
		// 复用的行可能被隐藏过，先恢复可见
		holder.ordernumber.setVisibility(View.VISIBLE);
		holder.statusimage.setVisibility(View.VISIBLE);
		// Status 2 shows only the reminder button, 3 only the ship button, and 4 only the arrival
		// button; 6 and 0 show no button.
		if (status == 2) {
			holder.statusimage.setImageResource(R.drawable.pay);
			holder.btalertsend.setVisibility(View.VISIBLE);
			holder.btsendorder.setVisibility(View.GONE);
			holder.btsurearrival.setVisibility(View.GONE);
		} else if(status == 3){
			holder.statusimage.setImageResource(R.drawable.delivery);
			holder.btalertsend.setVisibility(View.GONE);
			holder.btsendorder.setVisibility(View.VISIBLE);
			holder.btsurearrival.setVisibility(View.GONE);
		}else if(status == 4) {
			holder.statusimage.setImageResource(R.drawable.sending);
			holder.btalertsend.setVisibility(View.GONE);
			holder.btsendorder.setVisibility(View.GONE);
			holder.btsurearrival.setVisibility(View.VISIBLE);
		}else if(status == 6) {
			holder.statusimage.setImageResource(R.drawable.end);
			holder.btalertsend.setVisibility(View.GONE);
			holder.btsendorder.setVisibility(View.GONE);
			holder.btsurearrival.setVisibility(View.GONE);
		}else if(status == 0) {
			// For status 0 the record id replaces whatever the type check above set, whatever the
			// type.
			holder.ordernumber.setText("订单号："+info.getOrder_record_id());
			holder.statusimage.setImageResource(R.drawable.failure);
			holder.btalertsend.setVisibility(View.GONE);
			holder.btsendorder.setVisibility(View.GONE);
			holder.btsurearrival.setVisibility(View.GONE);
		}else{
			// INVISIBLE rather than GONE keeps the space of the number and icon, so the row height
			// stays the same for unknown statuses.
			holder.ordernumber.setVisibility(View.INVISIBLE);
			holder.statusimage.setVisibility(View.INVISIBLE);
			holder.btalertsend.setVisibility(View.GONE);
			holder.btsendorder.setVisibility(View.GONE);
			holder.btsurearrival.setVisibility(View.GONE);
		}

		// 提醒支付按钮
		//判断订单号是否已提醒过，按钮的位置position是否一致
		if (info.getOrder_record_id()
				.equals(MyApp.apptimemap.get(info.getOrder_record_id() + ""))
				&& (position + "").equals(MyApp.appposition.get(position + ""))) {
			holder.btalertsend.setText("已提醒");
			holder.btalertsend
			.setBackgroundResource(R.drawable.yanzheng_btn);

		} else {
			holder.btalertsend.setText("提醒支付");
			holder.btalertsend.setBackgroundResource(R.drawable.sign_btn);
		}

		// 确认发货按钮：已发货的订单显示已发货，复用的行恢复可点
		if (shipped.contains(info.getOrder_record_id())) {
			holder.btsendorder.setText("已发货");
			holder.btsendorder.setBackgroundResource(R.drawable.yanzheng_btn);
			holder.btsendorder.setEnabled(false);
		} else {
			holder.btsendorder.setText("确认发货");
			holder.btsendorder.setBackgroundResource(R.drawable.sign_btn);
			holder.btsendorder.setEnabled(true);
		}

		//提醒支付
		holder.btalertsend.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				bt = (Button) v;
				String url = "https://api.shop.example/business/api/v2.0/order/reminder_order";
				// A new client is built for each click.
				LiteHttp litehttp = LiteHttp.newApacheHttpClient(null);
				Gson gson = new Gson();
				JsonObject params = gson.toJsonTree(bean).getAsJsonObject();
				params.addProperty("account_id", id);
				params.addProperty("order_supplier_id", info.getOrder_record_id());

				litehttp.executeAsync(new StringRequest(url)
				.setHttpBody(new JsonBody(params))
				.setMethod(HttpMethods.Post)
				.addHeader("Content-Type", "application/json")
				.setHttpListener(new HttpListener<String>() {
					@Override
					public void onSuccess(String data,
							Response<String> response) {
						Gson gson = new Gson();
						CityBean bean = gson
								.fromJson(data, CityBean.class);
						// Only error code "100" takes the success path; any other code just toasts
						// the server's error text.
						if (bean.getError_code().equals("100")) {
							Toast.makeText(mContext,bean.getError_text(),Toast.LENGTH_SHORT).show();
							bt.setText("已提醒");
							bt.setBackgroundResource(R.drawable.yanzheng_btn);
							// MyApp.havealert also records the reminded order id; this adapter
							// only writes to it.
							MyApp.havealert.put(info.getOrder_record_id(), info.getOrder_record_id());
							bt.setClickable(false);

							//重新点击后存储状态到timemap中
							timemap.put(info.getOrder_record_id() + "", info.getOrder_record_id() + "");
							timemaposition.put(position + "", position + "");
							//向中间用来传递参数的Application中存,同时存入请求的id
							MyApp.apptimemap.putAll(timemap);
							MyApp.appposition.putAll(timemaposition);
							//更新
							notifyDataSetChanged();
						} else {
							Toast.makeText(mContext, bean.getError_text(),Toast.LENGTH_SHORT).show();
						}
					}
				}));
	}
		});

		//点击确认发货
		holder.btsendorder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks for confirmation first; only the positive button sends the request, and
				// cancel just closes the dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				//获得界面
				LayoutInflater inflater = LayoutInflater.from(mContext);
				View llv = inflater.inflate(R.layout.view_alertsend, null);
				builder.setView(llv);
				builder.setPositiveButton("确认发货",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Kept in a field so that the response callbacks can dismiss it.
								dilog = ProgressDialog.show(mContext, "", "正在请求中...");
								String url = "https://api.shop.example/business/api/v2.0/order/order_confirm_delivery";
								LiteHttp litehttp = LiteHttp.newApacheHttpClient(null);
								Gson gson = new Gson();
								JsonObject params = gson.toJsonTree(bean).getAsJsonObject();
								params.addProperty("account_id", id);
								params.addProperty("order_supplier_id", info.getOrder_record_id());
								litehttp.executeAsync(new StringRequest(url)
								.setHttpBody(new JsonBody(params))
								.setMethod(HttpMethods.Post)
								.addHeader("Content-Type", "application/json")
								.setHttpListener(new HttpListener<String>() {
									@Override
									public void onSuccess(String data,
											Response<String> response) {
										// Dismissed before the result is parsed, so the progress
										// dialog also closes when the server reports an error.
										if(dilog != null){
											dilog.dismiss();
										}
										Gson gson = new Gson();
										CityBean bean = gson.fromJson(data,CityBean.class);
										if (bean.getError_code().equals("100")) {
											isclick = "isclick";
											Toast.makeText(mContext,bean.getError_text(),Toast.LENGTH_SHORT).show();
											// v is the ship button of the row that was clicked,
											// captured from the outer click handler.
											bt = (Button) v;
											bt.setText("已发货");
											bt.setBackgroundResource(R.drawable.yanzheng_btn);
											bt.setEnabled(false);
											// Recording the id here lets getView keep the shipped
											// state when this row is recycled or redrawn.
											shipped.add(info.getOrder_record_id());
											notifyDataSetChanged();
										} else {
											Toast.makeText(mContext, bean.getError_text(),Toast.LENGTH_SHORT).show();
										}
									}

									// Network or HTTP errors dismiss the progress dialog and show
									// a generic busy message.
									@Override
									public void onFailure(HttpException e, Response<String> response) {
										if(dilog != null){
											dilog.dismiss();
										}
										Toast.makeText(mContext, "服务器繁忙", Toast.LENGTH_SHORT).show();
									}
								}));
							}
						});
				builder.setNegativeButton("取消", null);
				builder.create().show();
			}

		});

		//点击确认到货
		holder.btsurearrival.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// order_info_id carries the record id and order_supplier_id carries the supplier
				// id; the four picture URLs and the raw description go along as well.
				Intent intent = new Intent(mContext,
						SureArrivalActivity.class);
				intent.putExtra("order_info_id",info.getOrder_record_id());
				intent.putExtra("order_supplier_id", info.getSupplier_id());
				intent.putExtra("order_record_type", info.getOrder_record_type());
				intent.putExtra("order_record_status", info.getOrder_record_status());

				intent.putExtra("delivery_time",info.getDelivery_time());
				intent.putExtra("picture1", info.getDetails_pic1());
				intent.putExtra("picture2", info.getDetails_pic2());
				intent.putExtra("picture3", info.getDetails_pic3());
				intent.putExtra("picture4", info.getDetails_pic4());
				intent.putExtra("order_number", info.getOrder_record_desc());
				mContext.startActivity(intent);
			}
		});

		// 跳转详情
		holder.horizontalLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (status == 4) {
					Intent intent = new Intent(mContext,
							SureArrivalActivity.class);
					intent.putExtra("order_info_id",info.getOrder_record_id());
					intent.putExtra("order_supplier_id", info.getSupplier_id());
					intent.putExtra("order_record_type", info.getOrder_record_type());
					intent.putExtra("order_record_status", info.getOrder_record_status());

					intent.putExtra("delivery_time",info.getDelivery_time());
					intent.putExtra("picture1", info.getDetails_pic1());
					intent.putExtra("picture2", info.getDetails_pic2());
					intent.putExtra("picture3", info.getDetails_pic3());
					intent.putExtra("picture4", info.getDetails_pic4());
					intent.putExtra("order_number", info.getOrder_record_desc());
					mContext.startActivity(intent);
				} else {
					Intent intent = new Intent(mContext,
							GoodsDetailDoingActivity.class);
					intent.putExtra("order_info_id",info.getOrder_record_id());
					intent.putExtra("order_supplier_id", info.getSupplier_id());
					intent.putExtra("order_record_type", info.getOrder_record_type());
					intent.putExtra("order_record_status", info.getOrder_record_status());

					intent.putExtra("delivery_time",info.getDelivery_time());
					// The detail screen gets the adapter-wide flag, not a per-order value.
					intent.putExtra("isclick",isclick);
					// The order number is built with the same type rule as the row label, but
					// without the status 0 override.
					if(info.getOrder_record_type().equals("2")){
						intent.putExtra("order_number", "订单号："+info.getOrder_record_id());
					}else{
						intent.putExtra("order_number", info.getOrder_record_desc());
					}
					
					mContext.startActivity(intent);
				}

			}
		});

		// The picture area behaves the same as the row tap, with the same two targets and extras.
		holder.lgoodsimage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (status == 4) {
					Intent intent = new Intent(mContext,
							SureArrivalActivity.class);
					intent.putExtra("order_info_id",info.getOrder_record_id());
					intent.putExtra("order_supplier_id", info.getSupplier_id());
					intent.putExtra("order_record_type", info.getOrder_record_type());
					intent.putExtra("order_record_status", info.getOrder_record_status());

					intent.putExtra("delivery_time",info.getDelivery_time());
					intent.putExtra("picture1", info.getDetails_pic1());
					intent.putExtra("picture2", info.getDetails_pic2());
					intent.putExtra("picture3", info.getDetails_pic3());
					intent.putExtra("picture4", info.getDetails_pic4());
					intent.putExtra("order_number", info.getOrder_record_desc());
					mContext.startActivity(intent);
				} else {
					Intent intent = new Intent(mContext,
							GoodsDetailDoingActivity.class);
					intent.putExtra("order_info_id",info.getOrder_record_id());
					intent.putExtra("order_supplier_id", info.getSupplier_id());
					intent.putExtra("order_record_type", info.getOrder_record_type());
					intent.putExtra("order_record_status", info.getOrder_record_status());
					intent.putExtra("delivery_time",info.getDelivery_time());
					intent.putExtra("isclick", isclick);
					if(info.getOrder_record_type().equals("2")){
						intent.putExtra("order_number", "订单号："+info.getOrder_record_id());
					}else{
						intent.putExtra("order_number", info.getOrder_record_desc());
					}
					mContext.startActivity(intent);
				}
			}
		});
		return convertView;
	}
	/**
	 * Only one progress dialog exists per adapter; a second confirmation replaces the reference to
	 * the first one.
	 */
	ProgressDialog dilog;

	/**
	 * Caches the row's views so that recycled rows skip findViewById.
	 */
	public class ViewHolder {
		LinearLayout horizontalLayout, lgoodsimage;//条目和大图的布局
		Button btsendorder;//确认发货按钮
		Button btsurearrival;//确认到货按钮
		Button btalertsend;//提醒支付按钮
		TextView ordernumber, totalmoney, ordertime;//订单号，金额，时间
		ImageView goodsimage1, goodsimage2, goodsimage3, goodsimage4;//有四个图片的位置
		ImageView statusimage;//右下角各种状态图标
	}
	
	/** 加载更多或刷新数据 */
	public void addAll(List<OrderList.Data> list, boolean isClearData) {
		// true replaces the rows, as for a refresh; false appends them, as for loading more.
		// Either way the list is redrawn.
		if (isClearData) {
			this.list.clear();
		}
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	//订单号的传递bean类
	public class Reminderbean {
		int account_id;
		int order_info_id;
		int order_supplier_id;

		public Reminderbean(int id, int order_info_id, int order_supplier_id){
			this.account_id = id;
			this.order_info_id = order_info_id;
			this.order_supplier_id = order_supplier_id;
		}
	}

	//确认发货的bean类
	public class Confirmbean {
		int account_id;
		int order_info_id;
		int order_supplier_id;
		String receiving_code;

		public Confirmbean(int id, int order_info_id, int order_supplier_id,String code){
			this.account_id = id;
			this.order_info_id = order_info_id;
			this.order_supplier_id = order_supplier_id;
			this.receiving_code = code;
		}
	}

}
