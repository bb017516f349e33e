/*
 * Shows an account's order history in one of two modes picked by the rgtitle radio group: a
 * two-page ViewPager of fragments, or a status title strip above a paged, pull-to-refresh order
 * list loaded over HTTP. getTitleName and getorderList run async GET requests, parse the JSON with
 * Gson, store the result in fields, and post message 101 or 102 to mHandler, which builds the
 * adapters on the UI thread. The fields status, page, id, header, tlist and doinglist are shared
 * by the listeners, the request callbacks and the row adapter. onCreate must read the intent and
 * create mHandler before initview, because initview can already start both requests.
 */
package com.zaldeza.isofoobusiness.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.adapter.StatusTitleAdapter;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.DistributeBean;
import com.zaldeza.isofoobusiness.bean.DistributedetailBean;
import com.zaldeza.isofoobusiness.bean.ParamsBean;
import com.zaldeza.isofoobusiness.fragment.orderFailureFragment;
import com.zaldeza.isofoobusiness.fragment.orderSuccessFragment;
import com.zaldeza.isofoobusiness.utils.SharedPreferencesUtil;
import com.zaldeza.isofoobusiness.utils.Utils;
import com.zaldeza.isofoobusiness.utils.XListView;
import com.zaldeza.isofoobusiness.utils.formatUtil;
import com.zaldeza.isofoobusiness.view.HorizontalListView;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangeHistoryActivity extends FragmentActivity {

	private XListView lvorderhistory;
	/**
	 * Status filter sent as the status query parameter. It starts at "-2", is reset to "-2" when
	 * switching to the list tab, and becomes a title's index when that title is tapped.
	 */
	private String status = "-2";
	private StatusTitleAdapter sAdapter;
	private HorizontalListView titleName;
	/**
	 * Titles from the latest successful getTitleName response. The title strip's click position
	 * indexes into it.
	 */
	private List<titleBean.TitleData> tlist;
	private titleBean tbean;
	/**
	 * Orders loaded so far for the current status. A page-1 response replaces it and later pages
	 * are appended to it. The row adapter holds this same list object.
	 */
	private List<DistributeBean.DistributeData> doinglist;
	private TextView tvload, tvtobuy;
	private RelativeLayout tvnone;
	private Handler mHandler;
	private MyorderdoingAdapter myorderdoingAdapter;
	private OrderPagerAdapter adapter;
	private RadioGroup rgorder, rgtitle;
	private RadioButton rbsuccess, rbfailure, rbdispatch, rbdistribute;
	private LinearLayout lordertitle;
	private ProgressBar pb;
	private ImageView back;
	private DistributeBean bean;
	private DistributedetailBean dbean;
	private ViewPager vpOrder;
	private String id;
	/**
	 * One-based value of page_index. Refresh, title taps, the tab switch and a confirmed receipt
	 * reset it to 1. Load-more increments it before each request.
	 */
	private int page = 1;
	/**
	 * Appended verbatim after the other query parameters of every GET URL built in this class.
	 */
	private String header;
	/**
	 * Serialized to JSON as the base object of the confirm-receipt POST body.
	 */
	private ParamsBean getparams;
	/**
	 * When this is "mycenter", initview opens the screen directly in list mode.
	 */
	private String from = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_history);
		// Order matters: id, header and from must be read before initview uses them, and mHandler
		// must exist before any response can post to it.
		getintent();
		setdata();
		initview();
		initAction();
	}

	private void getintent() {
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		header = intent.getStringExtra("header");
		getparams = (ParamsBean) intent.getSerializableExtra("params");
		from=intent.getStringExtra("from");
	}

	private void setdata() {

		// Created on the main thread in onCreate, so handleMessage runs on the UI thread. It
		// ignores msg.obj and reads the tlist and doinglist fields directly.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 101:
					sAdapter = new StatusTitleAdapter(tlist,
							ChangeHistoryActivity.this);
					titleName.setAdapter(sAdapter);
					break;
				case 102:
					// Each page result builds a fresh adapter over the whole doinglist rather than
					// updating the existing one.
					myorderdoingAdapter = new MyorderdoingAdapter(doinglist,
							ChangeHistoryActivity.this);
					lvorderhistory.setAdapter(myorderdoingAdapter);
					myorderdoingAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}

		};
	}

	private void initAction() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tvtobuy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChangeHistoryActivity.this,
						AllGoodsActivity.class);
				startActivity(intent);
				finish();
			}
		});

		// A title tap sets status to that title's index, marks it selected, shows the loading
		// indicators and reloads from page 1.
		titleName.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				titleBean.TitleData data = tlist.get(position);
				sAdapter.setSelectItem(position);
				sAdapter.notifyDataSetChanged();
				status = data.getIndex();
				lvorderhistory.setVisibility(View.VISIBLE);
				tvnone.setVisibility(View.GONE);
				pb.setVisibility(View.VISIBLE);
				tvload.setVisibility(View.VISIBLE);
				page=1;
				getorderList();
			}
		});

		rgtitle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Fragment mode: shows the success/failure pager and its radio buttons, and hides
				// the title strip and the list.
				if (checkedId == R.id.rbdispatch) {
					rgorder.setVisibility(View.VISIBLE);
					vpOrder.setVisibility(View.VISIBLE);
					lordertitle.setVisibility(View.GONE);
					lvorderhistory.setVisibility(View.GONE);
					rbdispatch.setBackgroundResource(R.drawable.changgewhite);
					rbdistribute.setBackgroundResource(R.drawable.changgegreen);
					tvnone.setVisibility(View.GONE);

				} else if (checkedId == R.id.rbdistribute) {
					tvnone.setVisibility(View.GONE);
					rgorder.setVisibility(View.GONE);
					vpOrder.setVisibility(View.GONE);
					lordertitle.setVisibility(View.VISIBLE);
					lvorderhistory.setVisibility(View.VISIBLE);
					rbdistribute.setBackgroundResource(R.drawable.changgewhite);
					rbdispatch.setBackgroundResource(R.drawable.changgegreen);
					pb.setVisibility(View.VISIBLE);
					tvload.setVisibility(View.VISIBLE);
					// Both requests run at the same time. status is reset before getorderList, so
					// the list always opens on the "-2" filter, whichever title was chosen before.
					getTitleName();
					status = "-2";
					page = 1;
					getorderList();
				}
			}
		});

		// Both pull gestures wait 2000 ms on mHandler before requesting. The XListView header and
		// footer are stopped as soon as the request is sent, not when its response arrives.
		lvorderhistory.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						page = 1;
						getorderList();
						lvorderhistory.stopRefresh();
						lvorderhistory.stopLoadMore();
						lvorderhistory.setRefreshTime(Utils.getCurrentTime1());
					}
				}, 2000L);

			}

			@Override
			public void onLoadMore() {
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// The page number goes up before the request. If that page is empty, the
						// 303 branch only shows a toast.
						page++;
						getorderList();
						lvorderhistory.stopRefresh();
						lvorderhistory.stopLoadMore();
					}
				}, 2000L);
			}
		});
		// The pager and the radio buttons drive each other. When onPageSelected checks a button,
		// this listener asks for the page already shown, and the ViewPager does nothing, so the
		// two listeners do not loop.
		rgorder.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rbsuccess) {

					vpOrder.setCurrentItem(0, true);
				} else if (checkedId == R.id.rbfailure) {

					vpOrder.setCurrentItem(1, true);
				}

			}
		});

		vpOrder.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					rgorder.check(R.id.rbsuccess);
					break;

				case 1:
					rgorder.check(R.id.rbfailure);
					break;
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	// 进行中和完成的订单
	protected void getorderList() {
		// For example, id "12", status "-2" and page 1 give
		// "...order_record_list?account_id=12&status=-2&page_index=1", followed by header.
		String url = "https://api.shop.example/api/v2.2/common/order/order_record_list" + "?account_id=" + id + "&status="
				+ status + "&page_index=" + page + header;
		final Gson gson = new Gson();
		MyApp.liteHttp.executeAsync(new StringRequest(url).setMethod(HttpMethods.Get).
				addHeader("Content-Type", "application/json").setHttpListener(new HttpListener<String>() {
					@Override
					public void onSuccess(String s, Response<String> response) {
						// The loading indicators are hidden on the first response and stay hidden
						// on later pages.
						if (pb!=null&&pb.getVisibility()==View.VISIBLE) {
							pb.setVisibility(View.GONE);
							tvload.setVisibility(View.GONE);
						}
						// Error codes: 303 means no orders (empty view on page 1, toast on later
						// pages), 401 opens login, 304 opens AddShopActivity, and 100 carries
						// data. Any other code changes nothing.
						bean = gson.fromJson(s, DistributeBean.class);
						String code = bean.getError_code();

						if (code.equals("303")) {
							if (page > 1) {
								Toast.makeText(ChangeHistoryActivity.this,
										"没有更多订单了", Toast.LENGTH_SHORT).show();
							} else {
								lvorderhistory.setVisibility(View.GONE);
								tvnone.setVisibility(View.VISIBLE);
								// Tapping the empty view retries page 1 with the current status.
								tvnone.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {

										page = 1;
										getorderList();

									}
								});
								lvorderhistory.setVisibility(View.GONE);
								tvnone.setVisibility(View.VISIBLE);
							}

						} else if (code.equals("401")) {
							Intent inten = new Intent(
									ChangeHistoryActivity.this,
									LoginActivity.class);
							startActivity(inten);
						} else if (code.equals("304")) {
							Intent intent = new Intent(ChangeHistoryActivity.this, AddShopActivity.class);
							startActivity(intent);
						} else if (code.equals("100")) {
							// Page 1 replaces doinglist and later pages are appended to it. Message
							// 102 then rebuilds the adapter from it.
							if (page > 1) {
								// Example: after page 1 returns 10 orders and page 2 returns 10
								// more, doinglist holds 20, and message 102 shows all 20.
								doinglist.addAll(bean.getData());
							} else {
								doinglist = bean.getData();
							}

							mHandler.obtainMessage(102, doinglist).sendToTarget();
						}
					}
					@Override
					public void onFailure(HttpException e, Response<String> response) {
						Toast.makeText(ChangeHistoryActivity.this, "服务器繁忙",
								Toast.LENGTH_SHORT).show();
					}

				}));

	}

	/**
	 * Fetches the order status titles for the account. Only a "100" response stores them and posts
	 * message 101; other codes are ignored without notice.
	 */
	protected void getTitleName() {

		String url = "https://api.shop.example/api/v2.2/common/order/order_status" + "?account_id=" + id + header;
		final Gson gson = new Gson();
		MyApp.liteHttp.executeAsync(new StringRequest(url).setMethod(HttpMethods.Get).
				addHeader("Content-Type", "application/json").addHeader("Connection", "close")
				.setHttpListener(new HttpListener<String>() {
					@Override
					public void onSuccess(String s, Response<String> response) {
						tbean = gson.fromJson(s, titleBean.class);
						if (tbean.getError_code().equals("100")) {
							tlist = tbean.getData();
							mHandler.obtainMessage(101, tlist).sendToTarget();
						}
					}
					@Override
					public void onFailure(HttpException e, Response<String> response) {
						Toast.makeText(ChangeHistoryActivity.this, "服务器繁忙", Toast.LENGTH_SHORT).show();
					}

				}));
	}

	/**
	 * Binds views. It runs before initAction, so the rgtitle.check call below fires no listener,
	 * and the list-mode setup has to be repeated here by hand.
	 */
	private void initview() {
		back = (ImageView) findViewById(R.id.back);
		rgorder = (RadioGroup) findViewById(R.id.rgorders);
		rbsuccess = (RadioButton) findViewById(R.id.rbsuccess);
		rbfailure = (RadioButton) findViewById(R.id.rbfailure);

		rbdispatch = (RadioButton) findViewById(R.id.rbdispatch);
		rbdistribute = (RadioButton) findViewById(R.id.rbdistribute);
		lordertitle = (LinearLayout) findViewById(R.id.lordertitle);
		lvorderhistory = (XListView) findViewById(R.id.lvorderhistory);
		rgtitle = (RadioGroup) findViewById(R.id.rgtitle);
		vpOrder = (ViewPager) findViewById(R.id.orderpager);
		titleName = (HorizontalListView) findViewById(R.id.galleryLinearLayout);
		tvnone = (RelativeLayout) findViewById(R.id.tvnone);
		pb = (ProgressBar) findViewById(R.id.pb_main_loading);
		tvload = (TextView) findViewById(R.id.tvload);
		tvtobuy = (TextView) findViewById(R.id.tvtobuy);
		// Same setup as the rbdistribute branch in initAction, except that page keeps its initial
		// value of 1 instead of being reset.
		if("mycenter".equals(from)){
			tvnone.setVisibility(View.GONE);
			rgorder.setVisibility(View.GONE);
			vpOrder.setVisibility(View.GONE);
			rgtitle.check(R.id.rbdistribute);
			lordertitle.setVisibility(View.VISIBLE);
			lvorderhistory.setVisibility(View.VISIBLE);
			rbdistribute.setBackgroundResource(R.drawable.changgewhite);
			rbdispatch.setBackgroundResource(R.drawable.changgegreen);
			pb.setVisibility(View.VISIBLE);
			tvload.setVisibility(View.VISIBLE);
			getTitleName();
			status = "-2";
			getorderList();
		}
		
		// The pager adapter is attached after any early requests start. Item 0, the success
		// fragment, is shown first.
		adapter = new OrderPagerAdapter(getSupportFragmentManager());
		vpOrder.setCurrentItem(0);
		vpOrder.setAdapter(adapter);
	}

	/**
	 * 进行中订单适配器
	 */
	public class MyorderdoingAdapter extends BaseAdapter {

		Button bt;
		ProgressDialog dilog;
		String isclick;
		/**
		 * Both button handlers send their request only while this flag is true.
		 */
		boolean click = true;
		Map<String, String> timemap = new HashMap<String, String>();
		Map<String, String> timemaposition = new HashMap<String, String>();
		List<DistributeBean.DistributeData> list;
		LayoutInflater mInflater;
		Context mContext;
		/**
		 * Account id read from the "UserInfo" preferences as an int. Inside this adapter, id means
		 * this field, not the activity's String id. The pay URL and the receipt body both use it.
		 */
		int id;

		/**
		 * The list is stored by reference. When built from the activity, it is the same object as
		 * doinglist, so changes to one show in the other.
		 */
		public MyorderdoingAdapter(List<DistributeBean.DistributeData> list, Context mContext) {

			this.mContext = mContext;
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
			return position;
		}

		@SuppressLint("ViewHolder")
		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// convertView is ignored. Every call inflates a new row and attaches new listeners for
			// its order.
			final ViewHolder holder = new ViewHolder();
			View view = mInflater.inflate(R.layout.item_myordering, null);
			holder.h = (LinearLayout) view.findViewById(R.id.horizontal);
			holder.ordernumber = (TextView) view.findViewById(R.id.ordernumber);
			holder.totalmoney = (TextView) view.findViewById(R.id.tvtotalmoney);
			holder.ordertime = (TextView) view.findViewById(R.id.ordertime);
			holder.goodsimage1 = (ImageView) view.findViewById(R.id.goodimage1);
			holder.goodsimage2 = (ImageView) view.findViewById(R.id.goodimage2);
			holder.goodsimage3 = (ImageView) view.findViewById(R.id.goodimage3);
			holder.goodsimage4 = (ImageView) view.findViewById(R.id.goodimage4);
			holder.btalertsend = (Button) view.findViewById(R.id.btalert);
			holder.btsendorder = (Button) view.findViewById(R.id.btsendorder);
			holder.btsurearrival = (Button) view
					.findViewById(R.id.btsurearrival);
			holder.lgoodsimage = (LinearLayout) view
					.findViewById(R.id.lgoodsdetaildoing);
			holder.statusimage = (ImageView) view
					.findViewById(R.id.statusimage);
			final DistributeBean.DistributeData info = list.get(position);
			holder.ordernumber.setText("订单号:" + info.getOrder_info_id());
			String price = formatUtil.getdecimal(info.getActual_payable());

			holder.totalmoney.setText("￥" + price);
			holder.ordertime.setText("配送时间:" + info.getDelivery_time());
			// At most the first four pictures are shown, and unused slots become INVISIBLE so the
			// row keeps its width. For example, 3 pictures fill slots 1 to 3 and hide slot 4. With
			// 0 pictures no branch runs and all four slots keep their layout state.
			int imageCount = info.getPics().size();

			ImageSize imageSize = new ImageSize(10, 10);
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.zhanweitu180)
					.showImageOnFail(R.drawable.zhanweitu180).cacheInMemory(true)
					.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
					.build();

			if (imageCount == 1) {
				ImageLoader.getInstance().displayImage(info.getPics().get(0),
						holder.goodsimage1, options);
				holder.goodsimage2.setVisibility(View.INVISIBLE);
				holder.goodsimage3.setVisibility(View.INVISIBLE);
				holder.goodsimage4.setVisibility(View.INVISIBLE);
			} else if (imageCount == 2) {
				ImageLoader.getInstance().displayImage(info.getPics().get(0),
						holder.goodsimage1, options);
				ImageLoader.getInstance().displayImage(info.getPics().get(1),
						holder.goodsimage2, options);
				holder.goodsimage3.setVisibility(View.INVISIBLE);
				holder.goodsimage4.setVisibility(View.INVISIBLE);
			} else if (imageCount == 3) {
				ImageLoader.getInstance().displayImage(info.getPics().get(0),
						holder.goodsimage1, options);
				ImageLoader.getInstance().displayImage(info.getPics().get(1),
						holder.goodsimage2, options);
				ImageLoader.getInstance().displayImage(info.getPics().get(2),
						holder.goodsimage3, options);
				holder.goodsimage4.setVisibility(View.INVISIBLE);
			} else if (imageCount >= 4) {
				ImageLoader.getInstance().displayImage(info.getPics().get(0),
						holder.goodsimage1, options);
				ImageLoader.getInstance().displayImage(info.getPics().get(1),
						holder.goodsimage2, options);
				ImageLoader.getInstance().displayImage(info.getPics().get(2),
						holder.goodsimage3, options);
				ImageLoader.getInstance().displayImage(info.getPics().get(3),
						holder.goodsimage4, options);
			}
			// Status mapping: "-1" shows the pay icon and a "go pay" button, "0" and "4" show
			// icons only, "2" shows a confirm-receipt button, and "5" shows the failure icon. Any
			// other value hides the status image. btsendorder is hidden in every case.
			final String type = info.getOrder_status();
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
			}else if (type.equals("4")) {
			holder.statusimage
			.setImageResource(R.drawable.end);
			holder.btalertsend.setVisibility(View.GONE);
			holder.btsendorder.setVisibility(View.GONE);
			holder.btsurearrival.setVisibility(View.GONE);
		}else if (type.equals("5")) {
			holder.statusimage
			.setImageResource(R.drawable.failure);
			holder.btalertsend.setVisibility(View.GONE);
			holder.btsendorder.setVisibility(View.GONE);
			holder.btsurearrival.setVisibility(View.GONE);
		}
			else {
				holder.statusimage.setVisibility(View.INVISIBLE);
				holder.btalertsend.setVisibility(View.GONE);
				holder.btsendorder.setVisibility(View.GONE);
				holder.btsurearrival.setVisibility(View.GONE);
			}

			// Tapping the row opens the order detail screen with the order id, payable amount and
			// status.
			holder.h.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(mContext,
							DistributDetailActivity.class);
					intent.putExtra("order_info_id", info.getOrder_info_id());
					intent.putExtra("total_price", info.getActual_payable());
					intent.putExtra("order_status", info.getOrder_status());
					mContext.startActivity(intent);
				}
			});

			// Asks the server for this order's payment data again. On "100" it passes the parsed
			// DistributedetailBean to BuySureActivity with from set to "topay". On "303" it shows
			// the server's error text. Failures show nothing.
			holder.btalertsend.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (click) {
						String url = "https://api.shop.example/api/v2.2/common/order/again/pay_info" + "?account_id="
								+ id + "&order_info_id="
								+ info.getOrder_info_id() + header;
						final Gson gson = new Gson();
						MyApp.liteHttp.executeAsync(new StringRequest(url).setMethod(HttpMethods.Get).
								addHeader("Content-Type", "application/json").setHttpListener(
								new HttpListener<String>() {
									@Override
									public void onSuccess(String s, Response<String> response) {
										// pb is the activity's loading bar, shared with the list
										// requests.
										if (pb!=null&&pb.getVisibility()==View.VISIBLE) {
											pb.setVisibility(View.GONE);
										}
										dbean = gson.fromJson(s,
												DistributedetailBean.class);
										String code = dbean.getError_code();
										if (code.equals("303")) {
											Toast.makeText(mContext, dbean.getError_text(),
													Toast.LENGTH_SHORT).show();
										} else if (code.equals("100")) {
											Intent intent = new Intent(
													mContext,
													BuySureActivity.class);
											intent.putExtra("from", "topay");
											intent.putExtra("againPay", dbean);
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

			// Confirms receipt with a JSON POST. On "100" it shows the server message and reloads
			// page 1 of the current status, so the order's new state appears.
			holder.btsurearrival.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (click) {
						String url = "https://api.shop.example/api/v2.1/order/order_confirm_receipt";
						final Gson gson = new Gson();
						
						// Starts from every field of getparams. The three addProperty calls below
						// replace any members of the same name.
						JsonObject params = gson.toJsonTree(getparams).getAsJsonObject();
						// Integer.valueOf boxes the adapter's int account id, so it is sent as a
						// JSON number.
						params.addProperty("account_id", Integer.valueOf(id));
						params.addProperty("order_info_id", info.getOrder_info_id());
						params.addProperty("order_supplier_id",  info.getOrder_supplier_id());
						MyApp.liteHttp.executeAsync(new StringRequest(url)
			    		.setHttpBody(new JsonBody(params))
						.setMethod(HttpMethods.Post).addHeader("Content-Type", "application/json").
								setHttpListener(new HttpListener<String>() {
									@Override
									public void onSuccess(String s, Response<String> response) {
										if (pb!=null&&pb.getVisibility()==View.VISIBLE) {
											pb.setVisibility(View.GONE);
										}
										dbean = gson.fromJson(s,
												DistributedetailBean.class);
										
										String code = dbean.getError_code();
										if (code.equals("303")) {
											Toast.makeText(mContext, dbean.getError_text(),
													Toast.LENGTH_SHORT).show();
										} else if (code.equals("100")) {
											Toast.makeText(mContext, dbean.getError_text(),
													Toast.LENGTH_SHORT).show();

											page = 1;
											getorderList();
										}
									}

									@Override
									public void onFailure(HttpException e, Response<String> response) {
									}

								}));
					}
				}
			});
			return view;
		}

		/**
		 * 将新数据追加到列表,可选先清空旧数据
		 */
		public void addAll(List<DistributeBean.DistributeData> list, boolean isClearData) {

			// When the list is shared with the activity, clearing it here also empties doinglist.
			if (isClearData) {
				this.list.clear();
			}

			this.list.addAll(list);
			this.notifyDataSetChanged();
		}

		/**
		 * Plain holder of the row's views, filled fresh in each getView call and not stored as the
		 * view's tag.
		 */
		public class ViewHolder {

			TextView ordernumber, totalmoney, ordertime;
			LinearLayout h, lgoodsimage;
			ImageView goodsimage1, goodsimage2, goodsimage3, goodsimage4,statusimage;

			Button btalertsend, btsendorder, btsurearrival;

		}

	}

	/**
	 * Holds two fragments created once in the constructor. Position 0 is the success page and
	 * position 1 the failure page, matching the rbsuccess and rbfailure handling above.
	 */
	private class OrderPagerAdapter extends FragmentPagerAdapter {

		List<Fragment> list = new ArrayList<Fragment>();

		public OrderPagerAdapter(FragmentManager fm) {
			super(fm);
			list.add(new orderSuccessFragment());
			list.add(new orderFailureFragment());
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}

	/**
	 * Gson target for the order status response. The JSON keys data, error_code and error_text map
	 * onto the fields of the same name.
	 */
	public class titleBean {
		private List<TitleData> data;
		private String error_code;
		private String error_text;

		public void setError_text(String error_text) {
			this.error_text = error_text;
		}

		public String getError_text() {
			return error_text;
		}

		public void setData(List<TitleData> data) {
			this.data = data;
		}

		public List<TitleData> getData() {
			return data;
		}

		public void setError_code(String error_code) {
			this.error_code = error_code;
		}

		public String getError_code() {
			return error_code;
		}

		/**
		 * One status title. Its index is sent as the status query value when the title is tapped.
		 */
		public class TitleData {
			private String index;
			private String name;

			public void setIndex(String index) {
				this.index = index;
			}

			public String getIndex() {
				return index;
			}

			public void setName(String name) {
				this.name = name;
			}

			public String getName() {
				return name;
			}

		}
	}
}
