/*
 * Shows one account's orders as a paged, pull-to-refresh list, and lets the merchant send a
 * payment reminder, confirm dispatch or open a detail screen for each order. onResume and the
 * retry taps reset the page to 1 and call getdoingdata, which requests one page and routes the
 * reply by its error code. Only code "100" posts a message to mHandler, which builds the adapter
 * for page 1 or appends to it for later pages. The page counter mydoingpage is shared by the
 * refresh, load-more and retry listeners and by the network callbacks, which step it back when a
 * later-page request cannot go out or fails. MyorderdoingAdapter picks each row's icon and buttons
 * from the order's numeric status string, and it records sent reminders in static maps on MyApp so
 * that a rebuilt adapter still shows them.
 */
package com.zaldeza.isofoobusiness.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.activity.AddShopActivity;
import com.zaldeza.isofoobusiness.activity.GoodsDetailDoingActivity;
import com.zaldeza.isofoobusiness.activity.SureArrivalActivity;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.CityBean;
import com.zaldeza.isofoobusiness.bean.MessageItem;
import com.zaldeza.isofoobusiness.bean.OrderList;
import com.zaldeza.isofoobusiness.bean.OrderList.Data;
import com.zaldeza.isofoobusiness.bean.ParamsBean;
import com.zaldeza.isofoobusiness.utils.SharedPreferencesUtil;
import com.zaldeza.isofoobusiness.utils.Utils;
import com.zaldeza.isofoobusiness.utils.XListView;
import com.zaldeza.isofoobusiness.utils.XListView.IXListViewListener;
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
import java.util.List;
import java.util.Map;

public class dispatchorderfragment extends MyFragment {
	View view;
	private XListView lvmysending;
	private RelativeLayout tvnone;
	private Context mContext;
	private TextView tvtobuy,tvload;
	private ProgressBar pb;
	private Handler mHandler;
	private OrderList orderlist;
	private List<Data> doinglist;
	/**
	 * The 1-based page index sent as page_index. Refresh and the retry taps set it to 1, and
	 * load-more raises it before the request goes out.
	 */
	private int mydoingpage = 1;
	private MessageItem item;
	private boolean isload;
	private MyorderdoingAdapter myorderdoingAdapter;
	/**
	 * The account id read from the "UserInfo" preferences in initview.
	 */
	private int id;
	private OrderList.Data orderdata;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragmentdispatchorder, null);
		// The order matters: initlist must create mHandler before anything posts to it, and
		// initview must find the views before initAction attaches listeners to lvmysending and
		// tvnone.
		getintent();
		initlist();
		initview();
		initAction();
		return view;
	}
	/**
	 * Posting with a zero delay runs the body on the handler's thread after the current message.
	 * It shows the loading bar and text, which onSuccess hides again, and then requests the
	 * current page with message code 101.
	 */
	public void initdata1() {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				pb.setVisibility(View.VISIBLE);
				tvload.setVisibility(View.VISIBLE);
				getdoingdata(101);
			}
		}, 0);
	}
	/**
	 * Stores the serialized "message" extra of the host activity's intent, if there is one;
	 * nothing else in this file reads it.
	 */
	private void getintent() {
		Intent intent = getActivity().getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			item = (MessageItem) bundle.getSerializable("message");

		}
	}
	private void initlist() {
		// The handler runs on the main thread and is the only place the adapter is built or
		// extended. Page one always builds a fresh adapter, which also resets isclick. Later
		// pages append to the existing adapter.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 101:
					// For page 2 and later, the adapter built for page 1 must already exist.
					// addAll appends the new rows to that adapter's own list.
					if (mydoingpage > 1) {
						myorderdoingAdapter.addAll(doinglist, false);
					} else {
						// A reply can arrive after the fragment has been detached. Building an
						// adapter then would need a live context, so the message is dropped.
						if (!isAdded()) {
							return;
						}
						myorderdoingAdapter = new MyorderdoingAdapter(
								getparams(), doinglist, mContext);
						lvmysending.setAdapter(myorderdoingAdapter);
						myorderdoingAdapter.notifyDataSetChanged();
					}
					
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}

		};
	}
	/**
	 * The what argument is passed through as the handler message code, and only 101 is handled
	 * there. The request URL carries the inherited account id, the current page, and whatever the
	 * inherited getHeader() returns.
	 */
	private void getdoingdata(final int what) {
		if (!network()) {
			// a load-more that could not go out is tried on the same page next time
			if (mydoingpage > 1) {
				mydoingpage--;
			}
			Toast.makeText(getActivity(), "网络不给力哦", Toast.LENGTH_SHORT).show();
			return;
		}
		// The footer and load-more are switched back on for every request, because a "303" reply
		// on a later page turns them off.
		lvmysending.setfooter();
		lvmysending.setPullLoadEnable(true);
		String url = "https://api.orderhub.example/business/api/v2.0/order/order_info_list"
				+ "?account_id="+getAccount_id()+"&page_index=" + mydoingpage
				+ getHeader();
		final Gson gson = new Gson();
		MyApp.liteHttp.executeAsync(new StringRequest(url)
				.setMethod(HttpMethods.Get)
				.addHeader("Content-Type", "application/json")
				.setHttpListener(new HttpListener<String>() {

					@Override
					public void onFailure(HttpException e, Response<String> response) {
						// a failed load-more is tried on the same page next time
						if (mydoingpage > 1) {
							mydoingpage--;
						}
						Toast.makeText(mContext, "服务器繁忙", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(String data, Response<String> response) {
						if (null != pb && pb.getVisibility() == View.VISIBLE) {
							pb.setVisibility(View.GONE);
							tvload.setVisibility(View.GONE);
						}
						// A null or empty body leaves the list unchanged and shows no message.
						if (data != null && !"".equals(data)) {
							orderlist = gson.fromJson(data, OrderList.class);
							String code = orderlist.getError_code();
							// "303" means this page has no rows. For example, after a load-more to
							// page 3 the footer is hidden and load-more is disabled, but
							// mydoingpage stays 3. On page 1 it means there are no orders at all,
							// so the empty view replaces the list and a tap on it reloads page 1
							// with the loading bar.
							if (code.equals("303")) {
								if (mydoingpage > 1) {
									lvmysending.hidefooter();
									lvmysending.setPullLoadEnable(false);
									Toast.makeText(
											getActivity(),
											"没有更多订单了",
											Toast.LENGTH_SHORT).show();
								} else {
									lvmysending.setVisibility(View.GONE);
									tvnone.setVisibility(View.VISIBLE);
									tvnone.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											mydoingpage=1;
											initdata1();
										}
									});
								}
							} else if (code.equals("401")) {
								lvmysending.setVisibility(View.GONE);
								tvnone.setVisibility(View.VISIBLE);
							} else if (code.equals("304")) {
								Intent intent = new Intent(mContext,
										AddShopActivity.class);
								startActivity(intent);
							} else if (code.equals("100")) {
								tvnone.setVisibility(View.GONE);
								lvmysending.setVisibility(View.VISIBLE);
								// The handler reads the doinglist field, not msg.obj, so this
								// field must be set before the message is sent.
								doinglist = orderlist.getData();
								mHandler.obtainMessage(what, doinglist)
										.sendToTarget();
							} else {
								Toast.makeText(getActivity(), orderlist.getError_text(),
										Toast.LENGTH_SHORT).show();
							}
						}
					}

				}));
	}
	private void initview() {
		// mContext is assigned here, after initlist, which is why the handler reads it only when a
		// message arrives.
		mContext = getContext();
		lvmysending = (XListView) view.findViewById(R.id.lvmyordersending);
		tvnone = (RelativeLayout) view.findViewById(R.id.tvnone);
		tvtobuy = (TextView) view.findViewById(R.id.tvtobuy);
		tvtobuy.setVisibility(View.GONE);
		pb=(ProgressBar) view.findViewById(R.id.pb_main_loading);
		tvload=(TextView) view.findViewById(R.id.tvload);
		id = SharedPreferencesUtil
				.getSharePreInt(mContext, "UserInfo", "account_id");
		
	}
	/**
	 * Both callbacks wait 2000 ms on mHandler before acting. stopRefresh and stopLoadMore run
	 * right after the request is issued, not when its reply comes back. For example, a pull at 0 s
	 * sends the request at 2 s and closes the header at the same time.
	 */
	private void initAction() {
		lvmysending.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// 首先渲染界面刷新网络数据

						mydoingpage = 1;
						getdoingdata(101);
						// 通知界面显示
						lvmysending.stopRefresh();
						// 通知界面加载完毕
						lvmysending.stopLoadMore();
						// 设置当前系统时间
						lvmysending.setRefreshTime(Utils.getCurrentTime1());
					}

				}, 2000);
			}

			@Override
			public void onLoadMore() {

				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// 首先渲染界面，刷新网络数据

						mydoingpage++;
						getdoingdata(101);
						// 通知界面显示
						lvmysending.stopRefresh();
						// 通知界面加载完毕
						lvmysending.stopLoadMore();
					}

				}, 2000);
			}

		});
		// Reloads page 1 without showing the loading bar. The "303" branch on page 1 replaces this
		// listener with one that goes through initdata1.
		tvnone.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mydoingpage=1;
				getdoingdata(101);
			}
		});
	}
	/**
	 * Binds the order rows. Rows that show "已提醒" (reminded) are the ones found in the static maps
	 * on MyApp. isclick is set after a successful dispatch confirmation and is passed to
	 * GoodsDetailDoingActivity.
	 */
	public class MyorderdoingAdapter extends BaseAdapter {
		LayoutInflater mInflater; //加载器
		Context mContext;
		List<Data> list;
		int id;
		/**
		 * Holds the button of the most recent reminder click. The reminder's success callback
		 * updates the button stored here.
		 */
		Button bt;
		ParamsBean bean;
		/**
		 * The progress dialog for a dispatch confirmation. Both callbacks dismiss it.
		 */
		ProgressDialog dilog;
		/**
		 * Each map stores its key as its own value: order ids in timemap, row positions in
		 * timemaposition. Both are copied into MyApp after a successful reminder.
		 */
		Map<String, String> timemap = new HashMap<String, String>();
		Map<String, String> timemaposition = new HashMap<String, String>();

		String isclick;

		/**
		 * The list is kept by reference, so addAll grows the same list object that the handler
		 * passed in for page 1.
		 */
		public MyorderdoingAdapter(ParamsBean bean, List<Data> list,
				Context mContext) {
			this.bean = bean;
			this.mContext = mContext;
			this.list = list;
			this.id = SharedPreferencesUtil
					.getSharePreInt(mContext, "UserInfo", "account_id");
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// A reply whose data list is null would fail here, so code "100" replies are expected
			// to carry a list, even an empty one.
			return list.size();
		}

		@Override
		public Data getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the item id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Views are looked up once for each inflated row and cached in its tag. A recycled row
			// keeps its old texts, visibility and listeners, so every branch below sets each of
			// them again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.item_myordering, null);
				holder.h = (LinearLayout)convertView.findViewById(R.id.horizontal);
		        holder.ordernumber = (TextView) convertView
		            .findViewById(R.id.ordernumber);
		        holder.totalmoney = (TextView) convertView
		            .findViewById(R.id.tvtotalmoney);
		        holder.ordertime = (TextView) convertView
		            .findViewById(R.id.ordertime);
		        holder.goodsimage1=(ImageView) convertView.findViewById(R.id.goodimage1);
		        holder.goodsimage2=(ImageView) convertView.findViewById(R.id.goodimage2);
		        holder.goodsimage3=(ImageView) convertView.findViewById(R.id.goodimage3);
		        holder.goodsimage4=(ImageView) convertView.findViewById(R.id.goodimage4);
		        holder.btalertsend = (Button) convertView
		            .findViewById(R.id.btalert);
		        holder.btsendorder = (Button) convertView
		            .findViewById(R.id.btsendorder);
		        holder.btsurearrival = (Button) convertView
		            .findViewById(R.id.btsurearrival);
		          holder.lgoodsimage=(LinearLayout) convertView.findViewById(R.id.lgoodsdetaildoing);
		            holder.statusimage=(ImageView) convertView.findViewById(R.id.statusimage);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Data info = list.get(position);
			String price = info.getAmount_payable();
			// The amount is formatted by formatUtil.getdecimal before the currency sign is put in
			// front.
			price = formatUtil.getdecimal(price);
			holder.totalmoney.setText("￥"+price);
			holder.ordertime.setText(info.getCreate_time());
			holder.ordertime.setText("配送时间："+info.getDelivery_time());
			ImageSize imageSize = new ImageSize(10,10);
			// The placeholder shows while loading and when loading fails. Images are cached in
			// memory and on disk. RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888.
			DisplayImageOptions options = new DisplayImageOptions.Builder()  
			.showImageOnLoading(R.drawable.zhanweitu180) // resource or drawable  
			.showImageOnFail(R.drawable.zhanweitu180) // resource or drawable  
			.cacheInMemory(true).cacheOnDisc(true)  
			.bitmapConfig(Bitmap.Config.RGB_565)  
			.build();
			// Each of the four picture URLs goes into its own image slot, in the same order.
			ImageLoader.getInstance().displayImage(info.getDetails_pic1(), holder.goodsimage1,options);
			ImageLoader.getInstance().displayImage(info.getDetails_pic2(), holder.goodsimage2,options);
			ImageLoader.getInstance().displayImage(info.getDetails_pic3(), holder.goodsimage3,options);
			ImageLoader.getInstance().displayImage(info.getDetails_pic4(), holder.goodsimage4,options);
			// Type "2" orders show "订单号：" followed by the record id. Every other type shows the
			// record's description.
			if(info.getOrder_record_type().equals("2")){
				holder.ordernumber.setText("订单号："+info.getOrder_record_id());
			}else{
				holder.ordernumber.setText(info.getOrder_record_desc());
			}
			final String status = info.getOrder_record_status();
			// 复用的行可能被隐藏过，先恢复可见
			holder.ordernumber.setVisibility(View.VISIBLE);
			holder.statusimage.setVisibility(View.VISIBLE);
			// The status must parse as an integer, or Integer.parseInt throws. 2 shows the pay
			// icon and the reminder button, 3 the dispatch button, 4 the arrival button, and 6 and
			// 0 show no button. 0 also forces the id-based order number. Any other value hides
			// both the icon and the order number.
			if (Integer.parseInt(status)==2) {//已支付待配货订单是显示
				holder.statusimage.setImageResource(R.drawable.pay);
				holder.btalertsend.setVisibility(View.VISIBLE);	
				holder.btsendorder.setVisibility(View.GONE);	
				holder.btsurearrival.setVisibility(View.GONE);	
			} else if (Integer.parseInt(status)==3) {//状态为配货中状态
				holder.statusimage.setImageResource(R.drawable.delivery);
				holder.btalertsend.setVisibility(View.GONE);
				holder.btsendorder.setVisibility(View.VISIBLE);	
				holder.btsurearrival.setVisibility(View.GONE);	
			} else if (Integer.parseInt(status)==4) {//配送中的状态
				holder.statusimage.setImageResource(R.drawable.sending);
				holder.btalertsend.setVisibility(View.GONE);
				holder.btsendorder.setVisibility(View.GONE);
				holder.btsurearrival.setVisibility(View.VISIBLE);	
			}else if (Integer.parseInt(status)==6) {//完成状态
				holder.statusimage.setImageResource(R.drawable.end);
				holder.btalertsend.setVisibility(View.GONE);
				holder.btsendorder.setVisibility(View.GONE);	
				holder.btsurearrival.setVisibility(View.GONE);	
			}else if(Integer.parseInt(status)==0){//代表订单失败
				holder.ordernumber.setText("订单号："+info.getOrder_record_id());		
				holder.statusimage.setImageResource(R.drawable.failure);
				holder.btalertsend.setVisibility(View.GONE);
				holder.btsendorder.setVisibility(View.GONE);	
				holder.btsurearrival.setVisibility(View.GONE);
			}else {															//其他的状态不识别
				holder.statusimage.setVisibility(View.INVISIBLE);
				holder.ordernumber.setVisibility(View.INVISIBLE);
				holder.btalertsend.setVisibility(View.GONE);
				holder.btsendorder.setVisibility(View.GONE);	
				holder.btsurearrival.setVisibility(View.GONE);	
			}
			// A row shows "已提醒" only when MyApp.apptimemap maps this order id to itself and
			// MyApp.appposition maps this position to itself. For example, after order "58" is
			// reminded at row 3, the maps hold {"58":"58"} and {"3":"3"}, and row 3 showing order
			// 58 matches.
			if (info.getOrder_record_id().equals(MyApp.apptimemap.get(String.valueOf(info.getOrder_record_id())))&&String.valueOf(position).equals(MyApp.appposition.get(String.valueOf(position)))) {
	                holder.btalertsend.setText("已提醒");
	                holder.btalertsend.setBackgroundResource(R.drawable.yanzheng_btn);
	                } else {
	                holder.btalertsend.setText("提醒支付");
	                holder.btalertsend.setBackgroundResource(R.drawable.sign_btn);
	                }
			
			// Only rows with status 2 show this button.
			holder.btalertsend.setOnClickListener(new OnClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
						bt = (Button) v;
						String url = "https://api.orderhub.example/business/api/v2.0/order/reminder_order";
						// Each reminder builds its own LiteHttp client instead of using
						// MyApp.liteHttp.
						LiteHttp liteHttp = LiteHttp.newApacheHttpClient(null);
						final Gson gson = new Gson();
						// The body is the ParamsBean from getparams() turned into JSON, plus
						// account_id and order_supplier_id. order_supplier_id is filled with the
						// order record id.
						JsonObject json = gson.toJsonTree(bean)
			                      .getAsJsonObject();
			                    json.addProperty("account_id", id);
			                    json.addProperty("order_supplier_id", info.getOrder_record_id());
						liteHttp.executeAsync(new StringRequest(
								url).setHttpBody(new JsonBody(json))
								.setMethod(HttpMethods.Post)
								.addHeader("Content-Type",
										"application/json")
								.setHttpListener(
										new HttpListener<String>() {

											@Override
											public void onSuccess(
													String data,
													Response<String> response) {
												// The local bean hides the adapter's ParamsBean
												// field inside this callback. Only error code "100"
												// counts as success, and either way the server's
												// error_text is shown in a toast.
												CityBean bean = gson
														.fromJson(
																data,
																CityBean.class);
												if (bean.getError_code()
														.equals("100")) {
													Toast.makeText(
															mContext,
															bean.getError_text(),
															Toast.LENGTH_SHORT)
															.show();
													bt.setText("已提醒");
									                        bt.setBackgroundResource(R.drawable.yanzheng_btn);
									                        // The id goes into the static MyApp maps, so the
									                        // reminded state survives a new adapter.
									                        // notifyDataSetChanged re-binds the rows, which then
									                        // read those maps.
									                        MyApp.havealert.put(
									                          info.getOrder_record_id(),
									                          info.getOrder_record_id());
									                        bt.setClickable(false);
									                        timemap.put(String.valueOf(info.getOrder_record_id()), String.valueOf(info.getOrder_record_id()));
									                        timemaposition.put(String.valueOf(position), String.valueOf(position));//为了不会与其它订单重复
									                        MyApp.apptimemap.putAll(timemap);
									                        MyApp.appposition.putAll(timemaposition);
									                        notifyDataSetChanged();
												} else {
													Toast.makeText(
															mContext,
															bean.getError_text(),
															Toast.LENGTH_SHORT)
															.show();
												}
											}

								
												}));

				}

			});
			// Asks for confirmation in a dialog built from view_alertsend. Only the positive
			// button sends the order_confirm_delivery request, with the same body fields as the
			// reminder.
			holder.btsendorder.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							mContext);
					View llv = LayoutInflater.from(mContext).inflate(
							R.layout.view_alertsend, null);
					builder.setView(llv);
					builder.setPositiveButton("确认发货",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dilog = ProgressDialog.show(
											mContext,
											"",
											"正在请求中...");
									String url = "https://api.orderhub.example/business/api/v2.0/order/order_confirm_delivery";
									LiteHttp liteHttp = LiteHttp
											.newApacheHttpClient(null);
									final Gson gson = new Gson();
									JsonObject json = gson.toJsonTree(bean)
											.getAsJsonObject();
									json.addProperty("account_id", id);
				                    json.addProperty("order_supplier_id", info.getOrder_record_id());
									liteHttp.executeAsync(new StringRequest(
											url)
											.setHttpBody(
													new JsonBody(
															json))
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
															if (dilog != null)
																dilog.dismiss();
															final Gson gson = new Gson();
															CityBean bean = gson
																	.fromJson(
																			data,
																			CityBean.class);
															if (bean.getError_code()
																	.equals("100")) {
																// After a successful dispatch, isclick is set and
																// page 1 is reloaded through initdata1. The new data
																// is handled by the fragment's handler, which builds
																// a new adapter for page 1.
																isclick = "isclick";
																mydoingpage = 1;
																initdata1();
																Toast.makeText(
																		mContext,
																		bean.getError_text(),
																		Toast.LENGTH_SHORT)
																		.show();
																notifyDataSetChanged();
															} else {
																Toast.makeText(
																		mContext,
																		bean.getError_text(),
																		Toast.LENGTH_SHORT)
																		.show();
															}
														}

														@Override
														public void onFailure(HttpException e, Response<String> response) {
															if (dilog != null)
																dilog.dismiss();
															Toast.makeText(mContext, "服务器繁忙", Toast.LENGTH_SHORT)
																	.show();
														}

													}));
								}
							});
					builder.setNegativeButton("取消", null);
					AlertDialog ad = builder.create();
					ad.show();
				}
			});
			// Opens SureArrivalActivity with the order's ids, status, delivery time, four pictures
			// and description. For this button, order_number is always the description, whatever
			// the order type.
			holder.btsurearrival.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, SureArrivalActivity.class);
					intent.putExtra("order_info_id", info.getOrder_record_id());
					intent.putExtra("order_supplier_id",
							info.getSupplier_id());
					intent.putExtra("order_record_type", info.getOrder_record_type());
					intent.putExtra("order_record_status", info.getOrder_record_status());
					intent.putExtra("delivery_time", info.getDelivery_time());
					intent.putExtra("picture1", info.getDetails_pic1());
					intent.putExtra("picture2", info.getDetails_pic2());
					intent.putExtra("picture3", info.getDetails_pic3());
					intent.putExtra("picture4", info.getDetails_pic4());
					intent.putExtra("order_number", info.getOrder_record_desc());
					mContext.startActivity(intent);
				}
			});
			// A tap on the row opens the arrival screen for status 4. Any other status opens
			// GoodsDetailDoingActivity, with isclick and an order_number chosen by type just as
			// the row text is. status is the value captured when this row was bound.
			holder.h.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(Integer.parseInt(status)==4){
						Intent intent = new Intent(mContext, SureArrivalActivity.class);
						intent.putExtra("order_info_id", info.getOrder_record_id());
						intent.putExtra("order_supplier_id",
								info.getSupplier_id());
						intent.putExtra("order_record_type", info.getOrder_record_type());
						intent.putExtra("order_record_status", info.getOrder_record_status());
						intent.putExtra("delivery_time", info.getDelivery_time());
						intent.putExtra("picture1", info.getDetails_pic1());
						intent.putExtra("picture2", info.getDetails_pic2());
						intent.putExtra("picture3", info.getDetails_pic3());
						intent.putExtra("picture4", info.getDetails_pic4());
						intent.putExtra("order_number", info.getOrder_record_desc());
						mContext.startActivity(intent);
					}else{
						Intent intent = new Intent(
								mContext,
								GoodsDetailDoingActivity.class);
						intent.putExtra("order_info_id",
								info.getOrder_record_id());
						intent.putExtra("order_supplier_id",
								info.getSupplier_id());
						intent.putExtra("order_record_type",
								info.getOrder_record_type());
						intent.putExtra("order_record_status",
								info.getOrder_record_status());
						intent.putExtra("delivery_time",
								info.getDelivery_time());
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
			// Tapping the picture strip sends the user to the same screens with the same extras as
			// tapping the row.
			holder.lgoodsimage.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(Integer.parseInt(status)==4){
						Intent intent = new Intent(mContext, SureArrivalActivity.class);
						intent.putExtra("order_info_id", info.getOrder_record_id());
						intent.putExtra("order_supplier_id",
								info.getSupplier_id());
						intent.putExtra("order_record_type", info.getOrder_record_type());
						intent.putExtra("order_record_status", info.getOrder_record_status());
						intent.putExtra("delivery_time", info.getDelivery_time());
						intent.putExtra("picture1", info.getDetails_pic1());
						intent.putExtra("picture2", info.getDetails_pic2());
						intent.putExtra("picture3", info.getDetails_pic3());
						intent.putExtra("picture4", info.getDetails_pic4());
						intent.putExtra("order_number", info.getOrder_record_desc());
						mContext.startActivity(intent);
					}else{
						Intent intent = new Intent(
								mContext,
								GoodsDetailDoingActivity.class);
						intent.putExtra("order_info_id",
								info.getOrder_record_id());
						intent.putExtra("order_supplier_id",
								info.getSupplier_id());
						intent.putExtra("order_record_type",
								info.getOrder_record_type());
						intent.putExtra("order_record_status",
								info.getOrder_record_status());
						intent.putExtra("delivery_time",
								info.getDelivery_time());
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
		 * Caches one row's views so that a recycled row skips the findViewById lookups.
		 */
		public class ViewHolder {
			TextView ordernumber, totalmoney, ordertime;
			ImageView goodsimage1,goodsimage2,goodsimage3,goodsimage4,statusimage;
			LinearLayout h,lgoodsimage;
			Button btsurearrival, btalertsend, btsendorder;
		}

		/**
		 * Passing true empties the list before adding. The handler always passes false, so for
		 * example page 1 with 10 rows plus page 2 with 10 rows gives 20 rows, followed by a
		 * redraw.
		 */
		public void addAll(List<Data> list, boolean isClearData) {
			if (isClearData)
				this.list.clear();
			this.list.addAll(list);
			this.notifyDataSetChanged();
		}

		/**
		 * Holds the three ids of a reminder body as ints, set by the constructor in the order
		 * given.
		 */
		public class Reminderbean {
			/*
			 * "account_id":"1",//账号id "order_info_id":"1",//订单id
			 * "order_supplier_id":"1"//订单商品关联id
			 */
			int account_id, order_info_id, order_supplier_id;

			public Reminderbean(int account_id, int order_info_id,
					int order_supplier_id) {
				super();
				this.account_id = account_id;
				this.order_info_id = order_info_id;
				this.order_supplier_id = order_supplier_id;
			}
		}

		/**
		 * Holds the ids of a delivery confirmation together with its receiving code, all set by
		 * the constructor.
		 */
		public class Confirmbean {
			/*
			 * "account_id":"1",//账号id "order_info_id":"1",//订单id
			 * "order_supplier_id":"1"//订单商品关联id "receiving_code":"121122",//订单提货码
			 */
			int account_id, order_info_id, order_supplier_id;
			String receiving_code;

			public Confirmbean(int account_id, int order_info_id,
					int order_supplier_id, String code) {
				super();
				this.account_id = account_id;
				this.order_info_id = order_info_id;
				this.order_supplier_id = order_supplier_id;
				this.receiving_code = code;
			}
		}

	}
	/**
	 * Each time the fragment resumes, including on return from the arrival or detail screen, page
	 * 1 is reloaded if the inherited account id is not -1.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(-1 != getAccount_id()){
			mydoingpage=1;
			initdata1();
		}
	}
}
