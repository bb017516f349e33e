/*
 * Shows a merchant's goods in three paged lists (on shelf, not on shelf, under audit), switched by
 * three tab labels, with a store label, a large-category picker and a count line. Each load sends
 * a GET request through LiteHttp and parses the JSON with Gson into GoodsBean or InitGoodsBean.
 * The results go into shared fields, and then a message is posted whose what code tells mHandler
 * which list or label to rebuild from those fields. status records the active tab, and one page
 * counter per list records which page that list requests next. The initial request also supplies
 * the default store and category ids that later list requests put in their query strings.
 */
package com.zaldeza.isofoobusiness.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.adapter.GoodsCheckinglistAdapter;
import com.zaldeza.isofoobusiness.adapter.GoodsNotUpperlistAdapter;
import com.zaldeza.isofoobusiness.adapter.GoodsUpperlistAdapter;
import com.zaldeza.isofoobusiness.adapter.NewGoodsUpperlistAdapter;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.GoodsBean;
import com.zaldeza.isofoobusiness.bean.InitGoodsBean;
import com.zaldeza.isofoobusiness.utils.SharedPreferencesUtil;
import com.zaldeza.isofoobusiness.utils.Utils;
import com.zaldeza.isofoobusiness.utils.XListView;
import com.zaldeza.isofoobusiness.utils.XListView.IXListViewListener;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.List;

public class AddNewGoodActivity extends MyBaseActivity {

	private ProgressBar pb;
	private TextView tvload;
	private TextView tvsearchgoods, tvrefresh;
	private RelativeLayout tvnone;

	private TextView tvbigcategory, tvshopchoose;
	private TextView tvsalenumber;
	private Button btaddgoods;
	private XListView lvupper, lvnotupper, lvchecking;
	private TextView tvnotupper, tvchecking, tvupper;

	private PopupWindow mPopupWindow;
	private View mpopview;

	private PopupWindow bigWindow, shopWindow;
	private View bigview;
	private ListView lvbig, lvshop;

	/**
	 * Account id read from the "UserInfo" preferences in initview; -1 until then.
	 */
	private int id = -1;

	/**
	 * list holds the category names shown in the popup in the same order as firstlarge, so a
	 * tapped position indexes both.
	 */
	private List<String> list, liststore;

	private ArrayAdapter largeAdapter, storeAdapter;

	private ImageView back;

	/**
	 * Created in setlist. It must exist before initfirstpage or any list listener runs, because
	 * every delayed load and every parsed result is posted to it.
	 */
	private Handler mHandler;

	/**
	 * The handler reads goodsbean, goodslist and sum from these fields rather than from msg.obj,
	 * so it always sees whatever response was parsed last.
	 */
	private GoodsBean goodsbean;
	private List<GoodsBean.Goods_list> goodslist;
	private String sum;

	private InitGoodsBean initGoodsBean;
	/**
	 * Filled from the init_goods response: the first on-shelf page, the merchant's stores and the
	 * large categories.
	 */
	private List<InitGoodsBean.Data.Goods_list> firstlist;
	private List<InitGoodsBean.Data.Allstores> allStore;
	private List<InitGoodsBean.Data.Firstalllarge> firstlarge;

	/**
	 * One counter per list. A value of 1 makes the handler build a new adapter; a value above 1
	 * makes it append to the existing one.
	 */
	private int upperpage = 1;
	private int notupperpage = 1;
	private int checkpage = 1;

	/**
	 * Both stay null until message 104, message 106 or a category pick sets them. They are sent as
	 * query parameters and passed to the search and add screens.
	 */
	private String storeid;
	private String largeid;

	/**
	 * Active tab, one of "shelves_upper", "shelves_not" or "shelves_audit". It picks the wording
	 * of the count line and is passed to the search screen.
	 */
	String status = "shelves_upper";

	/**
	 * Binds only the first on-shelf page from init_goods (message 101). Later on-shelf pages from
	 * goods_list go through nupperAdapter on the same lvupper.
	 */
	private GoodsUpperlistAdapter upperAdapter;

	private NewGoodsUpperlistAdapter nupperAdapter;

	private GoodsNotUpperlistAdapter notupperAdapter;

	private GoodsCheckinglistAdapter checkAdapter;

	private int p;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters. setlist creates mHandler before initfirstpage posts to it, and the
		// posted runnable runs only after onCreate returns, by which time initview has bound pb
		// and tvload. The receiver registered last is unregistered in onDestroy.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_new_good);

		setlist();
		initfirstpage();
		initview();
		initAction();
		registerBoradcastReceiver();

	}

	private void setlist() {
		// Each what code maps to one UI update that runs on the main looper. 101, 102, 103 and 107
		// bind a list; 104, 105 and 106 set the store, count and category labels; 111 reloads the
		// initial data.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					// Always builds a fresh adapter over firstlist and marks the on-shelf tab as
					// active, with no paging check.
					case 101:
						upperAdapter = new GoodsUpperlistAdapter(getparams(),firstlist, AddNewGoodActivity.this);
						lvupper.setAdapter(upperAdapter);
						tvupper.setTextColor(Color.parseColor("#02ab5d"));
						tvnotupper.setTextColor(Color.parseColor("#808080"));
						tvchecking.setTextColor(Color.parseColor("#808080"));
						upperAdapter.notifyDataSetChanged();
						break;

					case 102:
						// Example: after a tab click notupperpage is 1, so a new adapter holds
						// page 1. A pull-up raises it to 2, and that page's items are appended
						// with addAll(goodslist, false).
						if (notupperpage > 1) {
							notupperAdapter.addAll(goodslist, false);
						} else {
							// This adapter is the only one given mHandler, so it can post messages
							// such as 111 back to this activity.
							notupperAdapter = new GoodsNotUpperlistAdapter(mHandler,getparams(), goodslist, AddNewGoodActivity.this);
							lvnotupper.setAdapter(notupperAdapter);
							notupperAdapter.notifyDataSetChanged();
						}
						break;

					case 103:
						if (checkpage > 1) {
							checkAdapter.addAll(goodslist, false);
						} else {
							checkAdapter = new GoodsCheckinglistAdapter(goodslist, AddNewGoodActivity.this);
							lvchecking.setAdapter(checkAdapter);
							checkAdapter.notifyDataSetChanged();
						}
						break;

					case 104:
						// The first store becomes the default filter. This needs allStore to hold
						// at least one element.
						tvshopchoose.setText(allStore.get(0).getStore_name());
						storeid = allStore.get(0).getSupplier_store_id();
						break;

					case 105:
						// MyApp.shelfcount receives sum whatever the active tab is. The text set
						// just above stays in place only when status matches none of the three tab
						// values.
						MyApp.shelfcount = sum;
						tvsalenumber.setText("有" + sum + "款商品正在销售中");
						if (status.equals("shelves_upper")) {
							tvsalenumber.setText("有" + sum + "款商品正在销售中");
						} else if (status.equals("shelves_not")) {
							tvsalenumber.setText("有" + sum + "款商品未上架");
						} else if (status.equals("shelves_audit")) {
							tvsalenumber.setText("有" + sum + "款商品审核中");
						}
						break;

					case 106:
						// The first large category becomes the default, mirroring case 104 for
						// stores.
						tvbigcategory.setText(firstlarge.get(0).getLarge_category_name());
						largeid = firstlarge.get(0).getLarge_category_id();
						break;

					case 107:
						// The on-shelf paging counterpart of case 102. On page 1 it replaces
						// whatever adapter lvupper had, including the GoodsUpperlistAdapter from
						// case 101.
						if (upperpage > 1) {
							nupperAdapter.addAll(goodslist, false);
						} else {
							nupperAdapter = new NewGoodsUpperlistAdapter(getparams(),goodslist, AddNewGoodActivity.this);
							lvupper.setAdapter(nupperAdapter);
							tvupper.setTextColor(Color.parseColor("#02ab5d"));
							tvnotupper.setTextColor(Color.parseColor("#808080"));
							tvchecking.setTextColor(Color.parseColor("#808080"));
							nupperAdapter.notifyDataSetChanged();
						}
						break;

					case 111:
						// Puts the screen back in on-shelf state and repeats the initial request.
						status = "shelves_upper";
						initfirstpage();
						break;
				}
				super.handleMessage(msg);
			}
		};
	}

	private void initfirstpage() {
		// Posting with a zero delay defers the work to the next pass of the main looper. The
		// spinner shown here is hidden only by a successful response.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pb.setVisibility(View.VISIBLE);
				tvload.setVisibility(View.VISIBLE);
				getfirstdata(101);
			}
		}, 0);
	}

	private void initupper() {

		// Same pattern as initfirstpage but requests goods_list for the on-shelf tab. initnotupper
		// and initcheck below do the same for their tabs.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				pb.setVisibility(View.VISIBLE);
				tvload.setVisibility(View.VISIBLE);
				getupperdata(107);
			}
		}, 0);

	}

	private void initnotupper() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				pb.setVisibility(View.VISIBLE);
				tvload.setVisibility(View.VISIBLE);
				getnotupperdata(102);
			}
		}, 0);
	}

	private void initcheck() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				pb.setVisibility(View.VISIBLE);
				tvload.setVisibility(View.VISIBLE);
				getcheckdata(103);
			}
		}, 0);
	}

	private void initAction() {
		// Starts MainActivity explicitly rather than relying on the back stack, then closes this
		// screen.
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddNewGoodActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});

		tvsearchgoods.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddNewGoodActivity.this, GoodsSearchActivity.class);
				// Search inherits the current store, category and tab filters.
				intent.putExtra("storeid", storeid);
				intent.putExtra("largeid", largeid);
				intent.putExtra("status", status);
				startActivity(intent);
			}
		});

		tvshopchoose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddNewGoodActivity.this, ShoplistActivity.class);
				startActivity(intent);
			}
		});

		tvbigcategory.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// firstlarge is set only by a successful init_goods response. Until then the
				// picker shows a toast instead of opening.
				if (firstlarge != null) {
					LayoutInflater inflater = LayoutInflater.from(AddNewGoodActivity.this);
					bigview = inflater.inflate(R.layout.layout_bigcategory_choose, null);
					bigWindow = new PopupWindow(bigview, LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT, true);
					bigWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_btn));
					bigWindow.showAsDropDown(tvbigcategory);

					lvbig = (ListView) bigview.findViewById(R.id.lvbiglist);
					// Rebuilt on every opening so it tracks the latest firstlarge.
					list = new ArrayList<String>();
					for (int i = 0; i < firstlarge.size(); i++) {
						list.add(firstlarge.get(i).getLarge_category_name());
					}
					largeAdapter = new ArrayAdapter<>(AddNewGoodActivity.this, R.layout.stroelist_layout,
							R.id.tvstorename, list);
					lvbig.setAdapter(largeAdapter);
					largeAdapter.notifyDataSetChanged();
					lvbig.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Picking a category resets to the on-shelf tab at page 1 and calls
							// getupperdata directly, so no spinner is shown for this load.
							tvbigcategory.setText(list.get(position));
							largeid = firstlarge.get(position).getLarge_category_id();
							status = "shelves_upper";
							upperpage = 1;
							getupperdata(107);
							bigWindow.dismiss();
						}
					});

				} else {
					Toast.makeText(AddNewGoodActivity.this, "请添加商品", Toast.LENGTH_SHORT).show();
				}
			}
		});

		btaddgoods.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LayoutInflater inflater = LayoutInflater.from(AddNewGoodActivity.this);
				// The chooser is inflated anew on each click and shown at the bottom. Each of its
				// buttons dismisses it.
				mpopview = inflater.inflate(R.layout.layout_add_choose, null);
				mPopupWindow = new PopupWindow(mpopview, LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT, true);
				mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_btn));
				mPopupWindow.showAtLocation(btaddgoods, Gravity.BOTTOM, 0, 0);

				Button btaddnew = (Button) mpopview.findViewById(R.id.button_addnew);
				Button btimport = (Button) mpopview.findViewById(R.id.button_import);
				Button mbuttonChoicecannce = (Button) mpopview.findViewById(R.id.button_choice_cancer);
				btaddnew.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(AddNewGoodActivity.this, AddGoodsActivity.class);
						// The two target screens take the store id under different extra keys:
						// "supplier_store_id" here and "storeid" for import.
						intent.putExtra("supplier_store_id", storeid);
						startActivity(intent);
						mPopupWindow.dismiss();
					}
				});
				btimport.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(AddNewGoodActivity.this, ImportGoodsActivity.class);
						intent.putExtra("storeid", storeid);
						startActivity(intent);
						mPopupWindow.dismiss();
					}
				});
				mbuttonChoicecannce.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mPopupWindow.dismiss();
					}
				});
			}
		});

		tvupper.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				status = "shelves_upper";
				// Setting click to true makes the next pull-up go to page 2 instead of restarting
				// at 1. Pull-up loading is re-enabled because getupperdata turns it off when pages
				// run out.
				click = true;
				lvupper.setPullLoadEnable(true);
				upperpage = 1;
				initupper();
				tvupper.setTextColor(Color.parseColor("#02ab5d"));
				tvnotupper.setTextColor(Color.parseColor("#808080"));
				tvchecking.setTextColor(Color.parseColor("#808080"));
			}
		});

		tvnotupper.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Selects the not-on-shelf tab and reloads it from page 1.
				status = "shelves_not";
				notupperpage = 1;
				initnotupper();
				tvnotupper.setTextColor(Color.parseColor("#02ab5d"));
				tvupper.setTextColor(Color.parseColor("#808080"));
				tvchecking.setTextColor(Color.parseColor("#808080"));
			}
		});

		tvchecking.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Selects the audit tab and reloads it from page 1.
				status = "shelves_audit";
				checkpage = 1;
				initcheck();
				tvchecking.setTextColor(Color.parseColor("#02ab5d"));
				tvupper.setTextColor(Color.parseColor("#808080"));
				tvnotupper.setTextColor(Color.parseColor("#808080"));
			}
		});

		lvupper.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// The reload starts after 2000 ms. stopRefresh runs as soon as the request is
				// sent, not when the response arrives.
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						click = true;
						upperpage = 1;
						getupperdata(107);
						if (upperAdapter != null) {
							upperAdapter.notifyDataSetChanged();
						}
						lvupper.stopRefresh();
						lvupper.stopLoadMore();
						lvupper.setRefreshTime(Utils.getCurrentTime1());
					}
				}, 2000);

			}

			@Override
			public void onLoadMore() {
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// click is false right after getfirstdata. Example: the first pull-up
						// after the initial load requests page 1 again, which replaces the list
						// with a NewGoodsUpperlistAdapter. Later pull-ups request pages 2, 3 and
						// so on, each appended.
						if (!click) {
							upperpage = 1;
						} else {
							upperpage++;
						}
						lvupper.setPullLoadEnable(true);
						getupperdata(107);
						lvupper.stopRefresh();
						lvupper.stopLoadMore();
						click = true;
					}
				}, 2000);

			}
		});

		lvnotupper.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// Starts again from page 1, so case 102 builds a new adapter.
						notupperpage = 1;
						getnotupperdata(102);
						notupperAdapter.notifyDataSetChanged();
						lvnotupper.stopRefresh();
						lvnotupper.stopLoadMore();
						lvnotupper.setRefreshTime(Utils.getCurrentTime1());
					}
				}, 2000);

			}

			@Override
			public void onLoadMore() {
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// Advances to the next page. The server's 303 or 999 reply disables
						// further pull-ups.
						notupperpage++;
						getnotupperdata(102);
						lvnotupper.stopRefresh();
						lvnotupper.stopLoadMore();
					}
				}, 2000);
			}
		});

		lvchecking.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Starts again from page 1, so case 103 builds a new adapter.
						checkpage = 1;
						getcheckdata(103);
						checkAdapter.notifyDataSetChanged();
						lvchecking.stopRefresh();
						lvchecking.stopLoadMore();
						lvchecking.setRefreshTime(Utils.getCurrentTime1());
					}
				}, 2000);
			}

			@Override
			public void onLoadMore() {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Advances to the next page. A 303 reply disables further pull-ups.
						checkpage++;
						getcheckdata(103);

						lvchecking.stopRefresh();
						lvchecking.stopLoadMore();
					}
				}, 2000);
			}
		});

	}

	private void initview() {
		back = (ImageView) findViewById(R.id.back);
		tvsearchgoods = (TextView) findViewById(R.id.etsearchgoods);
		tvbigcategory = (TextView) findViewById(R.id.tvbigcategory);
		tvshopchoose = (TextView) findViewById(R.id.tvshopchoose);
		tvsalenumber = (TextView) findViewById(R.id.tvsalenumber);
		btaddgoods = (Button) findViewById(R.id.btaddgoods);

		tvnone = (RelativeLayout) findViewById(R.id.tvnone);

		pb = (ProgressBar) findViewById(R.id.pb_main_loading);
		tvload = (TextView) findViewById(R.id.tvload);

		// Read here but not used in any request shown.
		id = SharedPreferencesUtil.getSharePreInt(this, "UserInfo", "account_id");

		tvupper = (TextView) findViewById(R.id.uppergoods);
		tvnotupper = (TextView) findViewById(R.id.notuppergoods);
		tvchecking = (TextView) findViewById(R.id.checking);
		// The on-shelf tab starts out as the active one.
		tvupper.setTextColor(Color.parseColor("#02ab5d"));
		lvupper = (XListView) findViewById(R.id.gridupperlist);
		lvnotupper = (XListView) findViewById(R.id.gridnotupperlist);
		lvchecking = (XListView) findViewById(R.id.gridcheckinglist);

		tvrefresh = (TextView) findViewById(R.id.tvrefresh);

	}

	private void getfirstdata(final int what) {
		// Resetting click makes the next on-shelf pull-up restart at page 1 (see onLoadMore).
		click = false;
		String url = "https://api.vendor.example/business/api/v2.1/goods/init_goods?account_id=" + getAccount_id() + getHeader();
		LiteHttp litehttp = LiteHttp.newApacheHttpClient(null);
		final Gson gson = new Gson();
		litehttp.executeAsync(new StringRequest(url).setMethod(HttpMethods.Get)
				.addHeader("Content-Type", "application/json").setHttpListener(new HttpListener<String>() {
					@Override
					public void onSuccess(String data, Response<String> response) {
						// The spinner is hidden only if a loader showed it, because some callers,
						// such as the category pick, skip it.
						if (pb != null && pb.getVisibility() == View.VISIBLE) {
							pb.setVisibility(View.GONE);
							tvload.setVisibility(View.GONE);
						}
						initGoodsBean = gson.fromJson(data, InitGoodsBean.class);

						String code = initGoodsBean.getError_code();
						// This branch depends on upperpage, which initfirstpage does not reset.
						// After earlier pull-ups, a 303 reply here gives the toast instead of the
						// empty view.
						if (code.equals("303")) {
							if (upperpage > 1) {
								lvupper.setPullLoadEnable(false);
								Toast.makeText(AddNewGoodActivity.this, "没有更多商品了", Toast.LENGTH_SHORT).show();
							} else {
								// 没有商品，但是有店铺
								if (initGoodsBean.getData().getGoods_list().size() == 0) {
									sum = "0";
									allStore = initGoodsBean.getData().getAllStores();
									firstlarge = initGoodsBean.getData().getFirstAllLarge();

									// Messages are handled in the order posted: count, then
									// category, then store.
									mHandler.obtainMessage(105, sum).sendToTarget();
									mHandler.obtainMessage(106, firstlarge).sendToTarget();
									mHandler.obtainMessage(104, allStore).sendToTarget();

									lvupper.setVisibility(View.GONE);
									tvnone.setVisibility(View.VISIBLE);
									lvnotupper.setVisibility(View.GONE);
									lvchecking.setVisibility(View.GONE);
									tvrefresh.setVisibility(View.VISIBLE);
									tvrefresh.setText("您的店铺空空如也，快去添加商品吧！");
									// Tapping the empty view repeats the initial request from page
									// 1.
									tvnone.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											upperpage = 1;
											initfirstpage();
										}
									});
								} else {
									lvupper.setVisibility(View.GONE);
									tvnone.setVisibility(View.VISIBLE);
									lvnotupper.setVisibility(View.GONE);
									lvchecking.setVisibility(View.GONE);
									tvrefresh.setVisibility(View.VISIBLE);
									tvrefresh.setText("您的店铺空空如也，快去添加商品吧！");
									tvnone.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											upperpage = 1;
											initfirstpage();
										}
									});
								}
							}
						} else if (code.equals("304")) {
							// Code "304" opens AddShopActivity without finishing this screen.
							Intent intent = new Intent(AddNewGoodActivity.this, AddShopActivity.class);
							startActivity(intent);
						} else if (code.equals("100")) {
							// Code "100" shows only the on-shelf list and hides the empty view and
							// the other two lists.
							lvupper.setVisibility(View.VISIBLE);
							tvnone.setVisibility(View.GONE);
							lvnotupper.setVisibility(View.GONE);
							lvchecking.setVisibility(View.GONE);

							firstlist = initGoodsBean.getData().getGoods_list();
							allStore = initGoodsBean.getData().getAllStores();
							firstlarge = initGoodsBean.getData().getFirstAllLarge();
							sum = initGoodsBean.getData().getSum();

							// The fields are assigned before posting because the handler reads
							// them, not msg.obj. what is 101 from initfirstpage, so
							// GoodsUpperlistAdapter binds this page.
							mHandler.obtainMessage(what, firstlist).sendToTarget();
							mHandler.obtainMessage(104, allStore).sendToTarget();
							mHandler.obtainMessage(105, sum).sendToTarget();
							mHandler.obtainMessage(106, firstlarge).sendToTarget();

						} else if (code.equals("401")) {
							// Code "401" opens LoginActivity without finishing this screen.
							Intent intent = new Intent(AddNewGoodActivity.this, LoginActivity.class);
							startActivity(intent);
						} else {
							// Any other code shows the server's error_text.
							Toast.makeText(AddNewGoodActivity.this, initGoodsBean.getError_text(), Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onFailure(HttpException e, Response<String> response) {
						// On failure only a toast appears, and the spinner stays visible.
						Toast.makeText(AddNewGoodActivity.this, "服务器繁忙", Toast.LENGTH_SHORT).show();
					}
				}));
	}

	private void getupperdata(final int what) {

		// The query combines the account, storeid, largeid, the on-shelf status and upperpage. The
		// inherited getHeader() output is appended last.
		String url = "https://api.vendor.example/business/api/v2.1/goods/goods_list?account_id=" + getAccount_id() + "&supplier_store_id="
				+ storeid + "&large_category_id=" + largeid + "&shelves_status=shelves_upper" + "&page_index="
				+ upperpage + getHeader();
		LiteHttp litehttp = LiteHttp.newApacheHttpClient(null);
		final Gson gson = new Gson();
		litehttp.executeAsync(new StringRequest(url).setMethod(HttpMethods.Get)
				.addHeader("Content-Type", "application/json").setHttpListener(new HttpListener<String>() {
					@Override
					public void onSuccess(String data, Response<String> response) {
						if (pb != null && pb.getVisibility() == View.VISIBLE) {
							pb.setVisibility(View.GONE);
							tvload.setVisibility(View.GONE);
						}
						Log.i("data..///", data);
						goodsbean = gson.fromJson(data, GoodsBean.class);
						// A 303 reply on page 2 or later hides the footer and disables pull-up. It
						// is turned back on by the on-shelf tab click or by onLoadMore.
						if (goodsbean.getError_code().equals("303")) {
							if (upperpage > 1) {
								lvupper.hidefooter();
								lvupper.setPullLoadEnable(false);
								Toast.makeText(AddNewGoodActivity.this, "没有更多商品了", Toast.LENGTH_SHORT).show();
							} else {
								// A 303 reply on page 1 means an empty tab: the count becomes 0,
								// the empty view appears, and a tap reloads through initupper.
								sum = "0";
								mHandler.obtainMessage(105, sum).sendToTarget();
								lvupper.setVisibility(View.GONE);
								tvnone.setVisibility(View.VISIBLE);
								lvnotupper.setVisibility(View.GONE);
								lvchecking.setVisibility(View.GONE);
								tvrefresh.setVisibility(View.VISIBLE);
								tvrefresh.setText("您的店铺空空如也，快去添加商品吧！");
								tvnone.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										upperpage = 1;
										initupper();
									}
								});
							}
						} else {
							// Every code other than 303 is treated as data, so error replies also
							// reach goodsbean.getGoods_list().
							lvupper.setVisibility(View.VISIBLE);
							tvnone.setVisibility(View.GONE);
							lvnotupper.setVisibility(View.GONE);
							lvchecking.setVisibility(View.GONE);

							goodslist = goodsbean.getGoods_list();
							sum = goodsbean.getSum();

							mHandler.obtainMessage(what, goodslist).sendToTarget();
							mHandler.obtainMessage(105, sum).sendToTarget();
						}
					}

					@Override
					public void onFailure(HttpException e, Response<String> response) {
						Toast.makeText(AddNewGoodActivity.this, "服务器繁忙", Toast.LENGTH_SHORT).show();
					}
				}));
	}

	/**
	 * false after getfirstdata; true after an on-shelf tab click, refresh or load-more. It decides
	 * whether an on-shelf pull-up advances upperpage or restarts it at 1.
	 */
	private boolean click = false;

	private void getnotupperdata(final int what) {
		// Same query as getupperdata, but with the not-on-shelf status and notupperpage.
		String url = "https://api.vendor.example/business/api/v2.1/goods/goods_list?account_id=" + getAccount_id() + "&supplier_store_id="
				+ storeid + "&large_category_id=" + largeid + "&shelves_status=shelves_not" + "&page_index="
				+ notupperpage + getHeader();
		LiteHttp litehttp = LiteHttp.newApacheHttpClient(null);
		final Gson gson = new Gson();
		litehttp.executeAsync(new StringRequest(url).setMethod(HttpMethods.Get)
				.addHeader("Content-Type", "application/json").setHttpListener(new HttpListener<String>() {
					@Override
					public void onSuccess(String data, Response<String> response) {
						if (pb != null && pb.getVisibility() == View.VISIBLE) {
							pb.setVisibility(View.GONE);
							tvload.setVisibility(View.GONE);
						}
						goodsbean = gson.fromJson(data, GoodsBean.class);
						String code = goodsbean.getError_code();
						// Unlike the other loaders, "999" is handled the same as "303" here.
						if (code.equals("303") || code.equals("999")) {
							if (notupperpage > 1) {
								lvnotupper.hidefooter();
								lvnotupper.setPullLoadEnable(false);
								Toast.makeText(AddNewGoodActivity.this, "没有更多商品了", Toast.LENGTH_SHORT).show();
							} else {
								sum = "0";
								mHandler.obtainMessage(105, sum).sendToTarget();
								lvupper.setVisibility(View.GONE);
								tvnone.setVisibility(View.VISIBLE);
								lvnotupper.setVisibility(View.GONE);
								lvchecking.setVisibility(View.GONE);
								tvrefresh.setVisibility(View.VISIBLE);
								tvrefresh.setText("您的商品已经全部上架，还要添加新品吗？");
								tvnone.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										// The retry calls the request directly, so no spinner is
										// shown.
										notupperpage = 1;
										getnotupperdata(102);
									}
								});
							}

						} else {
							lvnotupper.setVisibility(View.VISIBLE);
							tvnone.setVisibility(View.GONE);
							lvupper.setVisibility(View.GONE);
							lvchecking.setVisibility(View.GONE);

							goodslist = goodsbean.getGoods_list();
							sum = goodsbean.getSum();

							mHandler.obtainMessage(what, goodslist).sendToTarget();
							mHandler.obtainMessage(105, sum).sendToTarget();
						}
					}

					@Override
					public void onFailure(HttpException e, Response<String> response) {
						Toast.makeText(AddNewGoodActivity.this, "服务器繁忙", Toast.LENGTH_SHORT).show();
					}
				}));
	}

	private void getcheckdata(final int what) {
		// Same query as getupperdata, but with the audit status and checkpage.
		String url = "https://api.vendor.example/business/api/v2.1/goods/goods_list?account_id=" + getAccount_id() + "&supplier_store_id="
				+ storeid + "&large_category_id=" + largeid + "&shelves_status=shelves_audit" + "&page_index="
				+ checkpage + getHeader();
		LiteHttp litehttp = LiteHttp.newApacheHttpClient(null);
		final Gson gson = new Gson();
		litehttp.executeAsync(new StringRequest(url).setMethod(HttpMethods.Get)
				.addHeader("Content-Type", "application/json").setHttpListener(new HttpListener<String>() {
					@Override
					public void onSuccess(String data, Response<String> response) {
						if (pb != null && pb.getVisibility() == View.VISIBLE) {
							pb.setVisibility(View.GONE);
							tvload.setVisibility(View.GONE);
						}
						goodsbean = gson.fromJson(data, GoodsBean.class);
						// Only "303" counts as an empty or finished audit list.
						if (goodsbean.getError_code().equals("303")) {
							if (checkpage > 1) {
								lvchecking.hidefooter();
								lvchecking.setPullLoadEnable(false);
								Toast.makeText(AddNewGoodActivity.this, "没有更多商品了", Toast.LENGTH_SHORT).show();
							} else {
								sum = "0";
								mHandler.obtainMessage(105, sum).sendToTarget();
								lvupper.setVisibility(View.GONE);
								tvnone.setVisibility(View.VISIBLE);
								lvnotupper.setVisibility(View.GONE);
								lvchecking.setVisibility(View.GONE);
								tvrefresh.setVisibility(View.VISIBLE);
								tvrefresh.setText("恭喜您，商品已全部审核通过，还要添加商品吗？");
								tvnone.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										// Retries page 1 of the audit tab without showing the
										// spinner.
										checkpage = 1;
										getcheckdata(103);
									}
								});
							}

						} else {
							// Any code other than 303 shows only the audit list and posts its page
							// and count.
							lvchecking.setVisibility(View.VISIBLE);
							tvnone.setVisibility(View.GONE);
							lvupper.setVisibility(View.GONE);
							lvnotupper.setVisibility(View.GONE);
							goodslist = goodsbean.getGoods_list();
							sum = goodsbean.getSum();

							mHandler.obtainMessage(what, goodslist).sendToTarget();
							mHandler.obtainMessage(105, sum).sendToTarget();
						}

					}

					@Override
					public void onFailure(HttpException e, Response<String> response) {
						Toast.makeText(AddNewGoodActivity.this, "服务器繁忙", Toast.LENGTH_SHORT).show();
					}

				}));
	}

	@Override
	protected void onResume() {
		// Each time the screen returns to the foreground, the on-shelf tab is reselected and the
		// initial data reloaded. On first launch this follows onCreate's own initfirstpage, so two
		// initial requests are queued.
		super.onResume();
		tvupper.setTextColor(Color.parseColor("#02ab5d"));
		tvnotupper.setTextColor(Color.parseColor("#808080"));
		tvchecking.setTextColor(Color.parseColor("#808080"));
		status = "shelves_upper";
		initfirstpage();
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Other screens can update the count line with a "goodscount" broadcast carrying
			// "gcount". The count is -1 if the extra is missing, and unlike message 105 it does
			// not touch MyApp.shelfcount.
			if (action.equals("goodscount")) {
				int count = intent.getIntExtra("gcount", -1);
				if (status.equals("shelves_upper")) {
					tvsalenumber.setText("有" + count + "款商品正在销售中");
				} else if (status.equals("shelves_not")) {
					tvsalenumber.setText("有" + count + "款商品未上架");
				} else if (status.equals("shelves_audit")) {
					tvsalenumber.setText("有" + count + "款商品审核中");
				}
			}
		}
	};

	public void registerBoradcastReceiver() {
		// Registered in onCreate and unregistered in onDestroy, so the receiver lives as long as
		// the activity.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("goodscount");
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity. MainActivity is then started explicitly, so
		// back always leads there.
		super.onBackPressed();
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}
}
