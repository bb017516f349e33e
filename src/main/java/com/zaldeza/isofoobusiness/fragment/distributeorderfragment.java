/*
 * Shows a paged list of the current account's delivery orders and lets the user reload, page, pay
 * again or confirm receipt. onResume and the empty-view tap reset the page to 1 and call
 * initdata1, which shows the spinner and calls getdoingdata to fetch one page with status -3. A
 * success response with code 100 is posted to mHandler as message 101. The handler either builds a
 * new adapter for page 1 or appends to the existing one for later pages. The row adapter's buttons
 * call the repay and confirm-receipt endpoints, and a confirmed receipt reloads page 1 through the
 * same path.
 */
package com.zaldeza.isofoobusiness.fragment;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.zaldeza.isofoobusiness.activity.AllGoodsActivity;
import com.zaldeza.isofoobusiness.activity.BuySureActivity;
import com.zaldeza.isofoobusiness.activity.DistributDetailActivity;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.DistributeBean;
import com.zaldeza.isofoobusiness.bean.DistributedetailBean;
import com.zaldeza.isofoobusiness.bean.MessageItem;
import com.zaldeza.isofoobusiness.utils.SharedPreferencesUtil;
import com.zaldeza.isofoobusiness.utils.Utils;
import com.zaldeza.isofoobusiness.utils.XListView;
import com.zaldeza.isofoobusiness.utils.XListView.IXListViewListener;
import com.zaldeza.isofoobusiness.utils.formatUtil;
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

public class distributeorderfragment extends MyFragment {

	View view;
	/**
	 * One-based page index sent as page_index. It is reset to 1 by refresh, by the empty-view tap,
	 * by onResume and after a confirmed receipt, and is raised by load-more. A value above 1 makes
	 * the handler append instead of replacing the adapter.
	 */
	private int mydoingpage = 1;
	private XListView lvmysending;
	private MyorderdoingAdapter myorderdoingAdapter;
	/**
	 * Holds only the most recent page. On page 1 this list is handed to the adapter, which keeps
	 * that reference as its backing list.
	 */
	private List<DistributeBean.DistributeData> doinglist;
	private RelativeLayout tvnone;
	/**
	 * Created in initlist with the no-argument constructor, so it runs on the thread that called
	 * onCreateView. It both receives page messages and runs the delayed refresh and load-more
	 * tasks.
	 */
	private Handler mHandler;
	private DistributeBean bean;
	private DistributedetailBean dbean;
	private DistributeBean.DistributeData orderdata;
	private Context mContext;
	private ProgressBar pb;
	private TextView tvload, tvtobuy;
	private boolean isload;
	private int id;
	private MessageItem item;
	ProgressDialog dilog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragmentdispatchorder, null);
		getintent();
		// initlist must create mHandler before anything posts to it. initview must run before
		// initAction, because initAction attaches listeners to the views that initview looks up.
		initlist();
		initview();
		initAction();
		return view;
	}
	
	public void initdata1() {
		// A zero delay still defers the work to the handler's next loop pass. The what value 101
		// is the only message the handler acts on.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				pb.setVisibility(View.VISIBLE);
				tvload.setVisibility(View.VISIBLE);

				getdoingdata(101);

			}
		}, 0);
	}

	private void getintent() {
		Intent intent = getActivity().getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// With no extras, item stays null.
			item = (MessageItem) bundle.getSerializable("message");
		}
	}

	private void initlist() {
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				// The page number is read when the message is handled, not when the request was
				// sent.
				switch (msg.what) {
				case 101:
					if (mydoingpage > 1) {
						myorderdoingAdapter.addAll(doinglist, false);// 添加数据
						return;
					} else {
						// On page 1 the response may arrive after the fragment has detached.
						// isAdded guards against building an adapter for a list that is no longer
						// shown. Both early returns skip super.handleMessage.
						if (isAdded()) {
							myorderdoingAdapter = new MyorderdoingAdapter(
									doinglist, mContext);
							lvmysending.setAdapter(myorderdoingAdapter);
							myorderdoingAdapter.notifyDataSetChanged();
						} else {
							return;
						}

					}
					break;

				default:
					break;
				}

				super.handleMessage(msg);
			}
		};

	}

	private void getdoingdata(final int what) {
		// Without a network, no request is made and paging state stays unchanged.
		if (!network()) {
			Toast.makeText(getActivity(), "网络不给力哦", Toast.LENGTH_SHORT).show();
			return;
		}
		// The footer and load-more are turned back on before every request, undoing what an
		// earlier end-of-list response turned off.
		lvmysending.setfooter();
		lvmysending.setPullLoadEnable(true);
		// The query carries account_id, a fixed status of -3 and the page index. The string from
		// getHeader() is appended unchanged.
		String url = "https://api.backend.example/api/v2.2/common/order/order_record_list?account_id="
				+ getAccount_id()
				+ "&status=-3&page_index="
				+ mydoingpage
				+ getHeader();

		final Gson gson = new Gson();
		MyApp.liteHttp.executeAsync(new StringRequest(url)
				.setMethod(HttpMethods.Get)
				.addHeader("Content-Type", "application/json")
				.setHttpListener(new HttpListener<String>() {

					@Override
					public void onSuccess(String data, Response<String> response) {
						// The spinner is hidden on every success callback, even when the body is
						// empty.
						if (pb != null && pb.getVisibility() == View.VISIBLE) {
							pb.setVisibility(View.GONE);
							tvload.setVisibility(View.GONE);
						}
						if (data == null || "".equals(data)) {
							return;
						}
						bean = gson.fromJson(data, DistributeBean.class);
						String code = bean.getError_code();
						// Code 303 means no orders. After a load-more it marks the end of the
						// list: the footer is hidden and load-more is disabled, and the page
						// counter stays where it was. For example, an empty page 3 leaves
						// mydoingpage at 3 until a reset. On page 1 it shows the empty view
						// instead.
						if (code.equals("303")) {
							if (mydoingpage > 1) {
								lvmysending.hidefooter();
								lvmysending.setPullLoadEnable(false);
								Toast.makeText(getActivity(), "没有更多订单了",
										Toast.LENGTH_SHORT).show();
							} else {
								lvmysending.setVisibility(View.GONE);
								tvnone.setVisibility(View.VISIBLE);
								tvnone.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										mydoingpage = 1;
										initdata1();
									}

								});

							}
						} else if (code.equals("401")) {

							// The empty view keeps the click listener set in initAction, so a tap
							// still reloads page 1.
							lvmysending.setVisibility(View.GONE);
							tvnone.setVisibility(View.VISIBLE);

						} else if (code.equals("304")) {
							// Code 304 opens the add-shop screen instead of showing a list.
							Intent intent = new Intent(mContext,
									AddShopActivity.class);
							startActivity(intent);

						} else if (code.equals("100")) {
							tvnone.setVisibility(View.GONE);
							lvmysending.setVisibility(View.VISIBLE);// 如果成功取消掉界面的提示 显示ListView
							// The what value passes through unchanged, so the handler's switch
							// decides what happens to the page.
							doinglist = bean.getData();
							mHandler.obtainMessage(what, doinglist)
									.sendToTarget();// 将列表数据传递给handler
						}
					}

					@Override
					public void onFailure(HttpException e, Response<String> response) {
						// Only a toast is shown; the list and the page counter are left as they
						// were.
						Toast.makeText(mContext, "服务器繁忙", Toast.LENGTH_SHORT)
								.show();
					}

				}));
	}

	private void initview() {
		// The handler later uses mContext to build the adapter, so it must be set before any
		// response arrives.
		mContext = getContext();
		lvmysending = (XListView) view.findViewById(R.id.lvmyordersending);
		tvnone = (RelativeLayout) view.findViewById(R.id.tvnone);
		pb = (ProgressBar) view.findViewById(R.id.pb_main_loading);
		tvload = (TextView) view.findViewById(R.id.tvload);
		tvtobuy=(TextView) view.findViewById(R.id.tvtobuy);

		id = SharedPreferencesUtil
				.getSharePreInt(mContext, "UserInfo", "account_id");

	}

	private void initAction() {
		// Opens the all-goods screen.
		tvtobuy.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,AllGoodsActivity.class);
				mContext.startActivity(intent);
			}
			
		});
		tvnone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mydoingpage = 1;
				initdata1();
			}
		});
		lvmysending.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh waits 2000 ms, resets to page 1 and starts the request. stopRefresh and
				// stopLoadMore run right after the asynchronous call starts, not when its data
				// arrives.
				mHandler.postDelayed(new Runnable() {
					public void run() {
						mydoingpage = 1;
						getdoingdata(101);
						lvmysending.stopRefresh();
						lvmysending.stopLoadMore();
						lvmysending.setRefreshTime(Utils.getCurrentTime1());
					}
				}, 2000);
			}

			@Override
			public void onLoadMore() {
				mHandler.postDelayed(new Runnable() {
					public void run() {

						// The counter is raised before the request, so from page 1 the next call
						// asks for page 2.
						mydoingpage++;
						getdoingdata(101);
						lvmysending.stopRefresh();
						lvmysending.stopLoadMore();

					}
				}, 2000);

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		if(-1==getAccount_id()){
			//未登录状态
		}else {
			// Reloading on every resume means that coming back from the detail, payment or
			// add-shop screens shows fresh data.
			mydoingpage = 1;
			initdata1();
		}
		
	}

	/**
	 * Renders one row per order and adds to its list in place through addAll.
	 */
	public class MyorderdoingAdapter extends BaseAdapter {

		Context mContext;// 上下文对象
		LayoutInflater mInflater;// 布局填充对象
		List<DistributeBean.DistributeData> list;// 集合对象
		int id;
		String isclick;
		boolean click = true;
		Button bt;
		Map<String, String> timemap = new HashMap();
		Map<String, String> timemaposition = new HashMap();
		ProgressDialog dilog;

		public MyorderdoingAdapter(List<DistributeBean.DistributeData> list,
				Context mContext) {
			this.mContext = mContext;
			// The list is stored by reference, so appends made through addAll change the list that
			// was passed in.
			this.list = list;
			id = SharedPreferencesUtil.getSharePreInt(mContext, "UserInfo",
					"account_id");
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			return list.size();

		}

		@Override
		public DistributeBean.DistributeData getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply its position.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// convertView is never reused and every row is built fresh. Because of this,
			// visibility changes below, such as hiding statusimage, cannot carry over into another
			// row.
			final ViewHolder holder = new ViewHolder();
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
			holder.btalertsend = (Button) convertView
					.findViewById(R.id.btalert);
			holder.btsendorder = (Button) convertView
					.findViewById(R.id.btsendorder);
			holder.btsurearrival = (Button) convertView
					.findViewById(R.id.btsurearrival);
			holder.lgoodsimage = (LinearLayout) convertView
					.findViewById(R.id.lgoodsdetaildoing);
			holder.statusimage = (ImageView) convertView
					.findViewById(R.id.statusimage);
			final DistributeBean.DistributeData info = list.get(position);
			holder.ordernumber.setText("订单号:" + info.getOrder_info_id());

			// The payable amount is formatted by formatUtil.getdecimal and shown after a yuan
			// sign.
			String price = formatUtil.getdecimal(info.getActual_payable());
			holder.totalmoney.setText("￥" + price + "");
			holder.ordertime.setText("配送时间:" + info.getDelivery_time());
			ImageSize imageSize = new ImageSize(10, 10);
			// A placeholder is shown while an image loads and if it fails. Images are cached in
			// memory and on disk. RGB_565 stores 2 bytes per pixel instead of the 4 used by
			// ARGB_8888.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.zhanweitu180)
					.showImageOnFail(R.drawable.zhanweitu180).cacheInMemory(true)
					.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
					.build();
			// The first min(n, 4) pictures are shown. Unused slots are set INVISIBLE so they keep
			// their space. For example, 2 pictures fill slots 1 and 2 and hide 3 and 4, while 6
			// pictures fill all four slots.
			if (info.getPics().size() == 1) {
				ImageLoader.getInstance().displayImage(info.getPics().get(0),
						holder.goodsimage1, options);
				holder.goodsimage2.setVisibility(View.INVISIBLE);
				holder.goodsimage3.setVisibility(View.INVISIBLE);
				holder.goodsimage4.setVisibility(View.INVISIBLE);

			} else if (info.getPics().size() == 2) {
				ImageLoader.getInstance().displayImage(info.getPics().get(0),
						holder.goodsimage1, options);
				ImageLoader.getInstance().displayImage(info.getPics().get(1),
						holder.goodsimage2, options);

				holder.goodsimage3.setVisibility(View.INVISIBLE);
				holder.goodsimage4.setVisibility(View.INVISIBLE);

			} else if (info.getPics().size() == 3) {
				ImageLoader.getInstance().displayImage(info.getPics().get(0),
						holder.goodsimage1, options);
				ImageLoader.getInstance().displayImage(info.getPics().get(1),
						holder.goodsimage2, options);
				ImageLoader.getInstance().displayImage(info.getPics().get(2),
						holder.goodsimage3, options);

				holder.goodsimage4.setVisibility(View.INVISIBLE);

			} else if (info.getPics().size() >= 4) {
				ImageLoader.getInstance().displayImage(info.getPics().get(0),
						holder.goodsimage1, options);
				ImageLoader.getInstance().displayImage(info.getPics().get(1),
						holder.goodsimage2, options);
				ImageLoader.getInstance().displayImage(info.getPics().get(2),
						holder.goodsimage3, options);
				ImageLoader.getInstance().displayImage(info.getPics().get(3),
						holder.goodsimage4, options);

			}

			// Status -1 shows the pay button and status 2 shows the confirm-receipt button.
			// Statuses 0, 4 and 5 show only their icon, and any other value hides the icon.
			// btsendorder is hidden in every branch.
			String type = info.getOrder_status();
			if (type.equals("-1")) {
				holder.statusimage.setImageResource(R.drawable.pay);
				holder.btalertsend.setVisibility(View.VISIBLE);
				holder.btalertsend.setText("去支付");
				holder.btsendorder.setVisibility(View.GONE);
				holder.btsurearrival.setVisibility(View.GONE);

			} else if (type.equals("0")) {
				holder.statusimage.setImageResource(R.drawable.order_delivery);
				holder.btalertsend.setVisibility(View.GONE);
				holder.btsendorder.setVisibility(View.GONE);
				holder.btsurearrival.setVisibility(View.GONE);
			} else if (type.equals("2")) {
				holder.statusimage
						.setImageResource(R.drawable.order_foodsending);
				holder.btalertsend.setVisibility(View.GONE);
				holder.btsendorder.setVisibility(View.GONE);
				holder.btsurearrival.setVisibility(View.VISIBLE);
				holder.btsurearrival.setText("确认收货");
			} else if (type.equals("4")) {
				holder.statusimage.setImageResource(R.drawable.end);
				holder.btalertsend.setVisibility(View.GONE);
				holder.btsendorder.setVisibility(View.GONE);
				holder.btsurearrival.setVisibility(View.GONE);
			} else if (type.equals("5")) {
				holder.statusimage.setImageResource(R.drawable.failure);
				holder.btalertsend.setVisibility(View.GONE);
				holder.btsendorder.setVisibility(View.GONE);
				holder.btsurearrival.setVisibility(View.GONE);
			} else {
				holder.statusimage.setVisibility(View.INVISIBLE);
				holder.btalertsend.setVisibility(View.GONE);
				holder.btsendorder.setVisibility(View.GONE);
				holder.btsurearrival.setVisibility(View.GONE);
			}
			// Tapping the row opens the detail screen with the order id, the payable amount, the
			// status and the supplier id.
			holder.horizontalLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							DistributDetailActivity.class);
					intent.putExtra("order_info_id", info.getOrder_info_id());
					intent.putExtra("total_price", info.getActual_payable());
					intent.putExtra("order_status", info.getOrder_status());
					intent.putExtra("order_supplier_id",
							info.getOrder_supplier_id());

					mContext.startActivity(intent);
				}
			});
			holder.btalertsend.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// click starts true and is never changed, so this check
					// always passes.
					if (click) {
						// Asks for repayment data for this order.
						String url = "https://api.backend.example/api/v2.2/common/order/again/pay_info?account_id="
								+ getAccount_id()
								+ "&order_info_id="
								+ info.getOrder_info_id()
								+ getHeader();
						final Gson gson = new Gson();
						MyApp.liteHttp.executeAsync(new StringRequest(url)
								.setMethod(HttpMethods.Get)
								.addHeader("Content-Type", "application/json")
								.setHttpListener(new HttpListener<String>() {

									@Override
									public void onSuccess(String data, Response<String> response) {
										if (pb != null
												&& pb.getVisibility() == View.VISIBLE) {
											pb.setVisibility(View.GONE);
										}
										// dbean is a fragment field, so each repay or confirm
										// response replaces it.
										dbean = gson.fromJson(data,
												DistributedetailBean.class);
										String code = dbean.getError_code();

										// Code 303 shows the server's error text. Code 100 opens
										// the purchase-confirm screen, marked "topay", with the
										// whole parsed response attached.
										if (code.equals("303")) {

											Toast.makeText(mContext,
													dbean.getError_text(),
													Toast.LENGTH_SHORT).show();

										} else if (code.equals("100")) {
											Intent intent = new Intent(
													mContext,
													BuySureActivity.class);
											intent.putExtra("from", "topay");
											intent.putExtra("againPay",
													dbean);
											mContext.startActivity(intent);
										}
									}

									@Override
									public void onFailure(HttpException e, Response<String> response) {

									}

								}));
					}

				}
			});
			// 确认收货
			holder.btsurearrival.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (click) {
						String url = "https://api.backend.example/api/v2.1/order/order_confirm_receipt";

						final Gson gson = new Gson();
						// The body starts from getparams() turned into a JSON object. The three
						// properties added next replace any members with the same names.
						JsonObject params = gson.toJsonTree(getparams())
								.getAsJsonObject();
						params.addProperty("account_id", getAccount_id());
						params.addProperty("order_info_id",
								info.getOrder_info_id());
						params.addProperty("order_supplier_id",
								info.getOrder_supplier_id());

						MyApp.liteHttp.executeAsync(new StringRequest(url)
								.setHttpBody(new JsonBody(params))
								.setMethod(HttpMethods.Post)
								.addHeader("Content-Type", "application/json")
								.setHttpListener(new HttpListener<String>() {

									@Override
									public void onSuccess(String data, Response<String> response) {
										if (pb != null
												&& pb.getVisibility() == View.VISIBLE) {
											pb.setVisibility(View.GONE);
										}
										dbean = gson.fromJson(data,
												DistributedetailBean.class);

										String code = dbean.getError_code();

										if (code.equals("303")) {

											Toast.makeText(mContext,
													dbean.getError_text(),
													Toast.LENGTH_SHORT).show();

										} else if (code.equals("100")) {

											Toast.makeText(mContext,
													dbean.getError_text(),
													Toast.LENGTH_SHORT).show();
											// After the receipt is confirmed, the list reloads
											// from page 1 so the order shows its new status.
											mydoingpage = 1;
											initdata1();

										}
									}

									@Override
									public void onFailure(HttpException e, Response<String> response) {

									}

								}));

					}
				}
			});

			return convertView;
		}

		// 追加数据并刷新
		public void addAll(List<DistributeBean.DistributeData> list,
				boolean isClearData) {
			// The handler always passes false, so later pages are appended to what is already
			// shown. Both paths redraw the list.
			if (isClearData) {
				this.list.clear();
			}
			this.list.addAll(list);
			notifyDataSetChanged();
		}

		// 缓存类
		public class ViewHolder {
			/**
			 * Filled on every getView call and never stored as a tag. The holder lives only within
			 * that call and the listeners that capture it.
			 */
			TextView ordernumber;
			TextView totalmoney;
			TextView ordertime;
			ImageView goodsimage1;
			ImageView goodsimage2;
			ImageView goodsimage3;
			ImageView goodsimage4;
			LinearLayout horizontalLayout;
			Button btalertsend;
			Button btsendorder;
			Button btsurearrival;
			LinearLayout lgoodsimage;
			ImageView statusimage;

		}
	}

}
