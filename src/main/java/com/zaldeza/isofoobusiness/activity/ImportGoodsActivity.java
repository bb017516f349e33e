/*
 * Lets the user browse one supplier store's goods by a two-level category picker and import a
 * chosen set of them. onCreate reads the store id, builds a main-thread Handler, and posts the
 * first load. Three GET loaders share one pattern: each parses the reply into initBean, then sends
 * Handler messages (101 top categories, 102 sub-categories, 103 goods page) that rebuild the
 * adapters. The fields page, largeid, middleid, allList and goodids are shared by the loaders, the
 * click listeners and the import POST, and each category change or refresh resets them.
 */
package com.zaldeza.isofoobusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.adapter.FirstAdapter;
import com.zaldeza.isofoobusiness.adapter.GoodsImportlistAdapter;
import com.zaldeza.isofoobusiness.adapter.SecondAdapter;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.CityBean;
import com.zaldeza.isofoobusiness.bean.InitImportBean;
import com.zaldeza.isofoobusiness.utils.ClickUtil;
import com.zaldeza.isofoobusiness.utils.Utils;
import com.zaldeza.isofoobusiness.utils.XListView;
import com.zaldeza.isofoobusiness.view.HorizontalListView;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 导入商品界面
 */
public class ImportGoodsActivity extends MyBaseActivity {
	/**
	 * View references are assigned in initview; none of them is usable before that runs.
	 */
	private ImageView back;
	private TextView tvsearchgoods, tvload, tvimport;
	private HorizontalListView linearlarge;// 一级分类
	private ListView secondCategory;// 二级分类
	private XListView lvimportgoods;
	private RelativeLayout rlnone;
	private ProgressBar pbloading;
	private FirstAdapter largeAdapter;
	private SecondAdapter middleAdapter;
	private Handler mHandler;
	private LayoutInflater mLayoutInflater;
	private ImageView ivcheckall, goodcheck;
	/**
	 * Lists from the latest reply; the Handler cases read these fields directly rather than
	 * msg.obj.
	 */
	private List<InitImportBean.Data.AllLargeCategory> Largelist;
	private List<InitImportBean.Data.FirstLargeToMiddle> initMiddleList;
	private GoodsImportlistAdapter importAdapter;
	private Button btimportgoods;
	/**
	 * Every goods item loaded for the current sub-category across all pages, in list order;
	 * list-row clicks index into it.
	 */
	private List<InitImportBean.Data.Goods_list> allList = new ArrayList<InitImportBean.Data.Goods_list>();
	/**
	 * Only importlist is assigned by the loaders; isHasList is created empty here.
	 */
	private List<InitImportBean.Data.Goods_list> importlist, isHasList = new ArrayList<InitImportBean.Data.Goods_list>();
	View itemView;

	private InitImportBean initBean;

	/**
	 * largeid and middleid are the category ids sent to the server; middleid feeds every paged
	 * goods request.
	 */
	private String storeid, largeid, middleid;
	/**
	 * 1-based page index sent as page_index; values above 1 make a 103 message append instead of
	 * replace.
	 */
	private int page = 1;
	private boolean checkall = false;
	/**
	 * Ids of the goods picked for import; being a set, re-selecting an item never duplicates its
	 * id.
	 */
	private Set<String> goodids = new HashSet<String>();
	boolean c = false;

	/**
	 * Index of the highlighted category in each list; -1 until the first load, so the first tap on
	 * any position counts as a change.
	 */
	private int curMidlleItemIndex = -1;
	private int curLargeItemIndex = -1;

	/**
	 * initfirst runs before initview, but it only posts a Runnable, which runs after onCreate
	 * returns and initview has filled the view fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_import_goods);
		getintent();
		setdata();
		initfirst();
		initview();
		initAction();
	}

	private void getintent() {
		storeid = getIntent().getStringExtra("storeid");
	}

	/**
	 * All adapter changes go through this Handler so they happen on the main thread in the order
	 * the messages were sent.
	 */
	private void setdata() {
		mHandler = new Handler() {
			@Override public void handleMessage(Message msg) {
				switch (msg.what) {
				case 101://一级列表
					largeAdapter = new FirstAdapter(Largelist, ImportGoodsActivity.this);
					linearlarge.setAdapter(largeAdapter);
					// The first top category becomes the active one right after the list is shown.
					largeid = Largelist.get(0).getLarge_category_id();
					break;
				case 102://二级列表
					middleAdapter = new SecondAdapter(initMiddleList, ImportGoodsActivity.this);
					secondCategory.setAdapter(middleAdapter);
					// The first sub-category becomes the active one, matching curMidlleItemIndex
					// being set to 0 by the loaders.
					middleid = initMiddleList.get(0).getMiddle_category_id();
					break;
				case 103://商品列表
					// Later pages append to the existing adapter and allList; page 1 builds a
					// fresh adapter over just this page.
					if(page>1){
						allList.addAll(importlist);
						importAdapter.addAll(importlist,false);
						// While select-all is on, newly loaded selectable items are marked
						// selected and their ids added, so the selection keeps covering everything
						// loaded.
						if(checkall){
							for (int i = 0; i < importlist.size(); i++) {
								if (!importlist.get(i).getIsHas().equals("1")) {
									goodids.add(importlist.get(i).getGoods_id());
									importlist.get(i).setSelected(true);
								}
							}
						}
					}else{
						importAdapter = new GoodsImportlistAdapter(getparams(), importlist, ImportGoodsActivity.this);
						lvimportgoods.setAdapter(importAdapter);
						allList.addAll(importlist);
					}
					break;
				// Resets the select-all icon to its unchecked image; sent by each listener that
				// clears the selection.
				case 104:
					ivcheckall.setImageResource(R.drawable.kexuan);
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	private void initfirst() {
		mHandler.postDelayed(new Runnable() {
			@Override public void run() {
				pbloading.setVisibility(View.VISIBLE);
				tvload.setVisibility(View.VISIBLE);
				getfirstdata();
			}
		}, 0);
	}

	/**
	 * Initial load: one request returns the top categories, the first category's sub-categories
	 * and the first goods page.
	 */
	private void getfirstdata() {
		String url = "https://api.vendor.example/business/api/v2.1/goods/import/init?" + "account_id=" + getAccount_id() + "&supplier_store_id=" + storeid + getHeader();
		final Gson gson = new Gson();
		MyApp.liteHttp.executeAsync(new StringRequest(url).setMethod(HttpMethods.Get)
				.addHeader("Content-Type", "application/json").setHttpListener(new HttpListener<String>() {
					@Override public void onSuccess(String data, Response<String> response) {
						// Hides the loading indicator only if it is still showing, so later
						// replies leave the views alone.
						if (pbloading != null && pbloading.getVisibility() == View.VISIBLE) {
							pbloading.setVisibility(View.GONE);
							tvload.setVisibility(View.GONE);
						}
						initBean = gson.fromJson(data, InitImportBean.class);
						String code = initBean.getError_code();
						// Code "303" with page 1 swaps the list for the empty view; on a later
						// page it only shows a toast and keeps the loaded rows.
						if (code.equals("303")) {
							if(page>1){
								Toast.makeText(ImportGoodsActivity.this, "没有更多商品了", Toast.LENGTH_SHORT).show();
							}else{
								lvimportgoods.setVisibility(View.GONE);
								rlnone.setVisibility(View.VISIBLE);
							}
						} else if (code.equals("100")) {
							lvimportgoods.setVisibility(View.VISIBLE);
							rlnone.setVisibility(View.GONE);
							Largelist = initBean.getData().getAllLargeCategory();
							initMiddleList = initBean.getData().getFirstLargeToMiddle();
							importlist = initBean.getData().getGoods_list();
							
							// Messages are handled in send order, so 101 sets largeid and 102 sets
							// middleid before the goods page is shown.
							mHandler.obtainMessage(101, Largelist).sendToTarget();
							mHandler.obtainMessage(102, initMiddleList).sendToTarget();
							mHandler.obtainMessage(103, importlist).sendToTarget();
							curMidlleItemIndex = 0;
							curLargeItemIndex = 0;
						}

					}


					@Override public void onFailure(HttpException e, Response<String> response) {
						Toast.makeText(ImportGoodsActivity.this, "服务器繁忙", Toast.LENGTH_SHORT).show();
					}
				}));
	}

	/**
	 * Loads the sub-categories and first goods page for largeid; the top-category list is kept as
	 * is.
	 */
	private void getLargeData(){
		String url = "https://api.vendor.example/business/api/v2.1/goods/import/large/goods?" + "account_id=" + getAccount_id() + "&supplier_store_id="
				+ storeid + "&large_category_id=" + largeid + getHeader();
		final Gson gson = new Gson();
		MyApp.liteHttp.executeAsync(new StringRequest(url).setMethod(HttpMethods.Get)
				.addHeader("Content-Type", "application/json").setHttpListener(new HttpListener<String>() {
					@Override
					public void onSuccess(String data, Response<String> response) {
						if (pbloading != null && pbloading.getVisibility() == View.VISIBLE) {
							pbloading.setVisibility(View.GONE);
							tvload.setVisibility(View.GONE);
						}
						initBean = gson.fromJson(data, InitImportBean.class);
						String code = initBean.getError_code();
						if (code.equals("303")) {
							if(page>1){
								Toast.makeText(ImportGoodsActivity.this, "没有更多商品了", Toast.LENGTH_SHORT).show();
							}else{
								lvimportgoods.setVisibility(View.GONE);
								rlnone.setVisibility(View.VISIBLE);

							}
						} else if (code.equals("100")) {
							lvimportgoods.setVisibility(View.VISIBLE);
							rlnone.setVisibility(View.GONE);
							initMiddleList = initBean.getData().getFirstLargeToMiddle();
							importlist = initBean.getData().getGoods_list();

							// Only 102 and 103 are sent, so the top-category adapter and its
							// highlight stay unchanged.
							mHandler.obtainMessage(102, initMiddleList).sendToTarget();
							mHandler.obtainMessage(103, importlist).sendToTarget();
							curMidlleItemIndex = 0;
						}

					}


					@Override public void onFailure(HttpException e, Response<String> response) {
						Toast.makeText(ImportGoodsActivity.this, "服务器繁忙", Toast.LENGTH_SHORT).show();
					}
				}));
	}


	/**
	 * Fetches one goods page for middleid at the current page value; callers set page and clear
	 * allList first as needed.
	 */
	private void getImportlist(){
		String url = "https://api.vendor.example/business/api/v2.1/goods/import/goods_list?"+"account_id="+getAccount_id()+"&supplier_store_id="+storeid+"&middle_category_id="+middleid+"&page_index="+page+getHeader();
		final Gson gson = new Gson();
		MyApp.liteHttp.executeAsync(new StringRequest(url).setMethod(HttpMethods.Get)
				.addHeader("Content-Type", "application/json").setHttpListener(new HttpListener<String>() {
					@Override public void onSuccess(String data, Response<String> response) {
						if (pbloading != null && pbloading.getVisibility() == View.VISIBLE) {
							pbloading.setVisibility(View.GONE);
							tvload.setVisibility(View.GONE);
						}
						initBean = gson.fromJson(data, InitImportBean.class);
						String code = initBean.getError_code();
						if (code.equals("303")) {
							if(page>1){
								Toast.makeText(ImportGoodsActivity.this, "没有更多商品了", Toast.LENGTH_SHORT).show();
							}else{
								lvimportgoods.setVisibility(View.GONE);
								rlnone.setVisibility(View.VISIBLE);
							}
						} else if (code.equals("100")) {
							lvimportgoods.setVisibility(View.VISIBLE);
							rlnone.setVisibility(View.GONE);
							// Only the goods list is taken from the reply; categories stay as they
							// are.
							importlist = initBean.getData().getGoods_list();
							mHandler.obtainMessage(103, importlist).sendToTarget();
						}

					}


					@Override public void onFailure(HttpException e, Response<String> response) {
						Toast.makeText(ImportGoodsActivity.this, "服务器繁忙", Toast.LENGTH_SHORT).show();
					}
				}));
	}

	private void initAction() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				ImportGoodsActivity.this.finish();
			}
		});
		tvsearchgoods.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				Intent intent = new Intent(ImportGoodsActivity.this, ImportSearchActivity.class);
				intent.putExtra("storeid", storeid);
				startActivity(intent);
			}
		});
		linearlarge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Any tap on a top category, even the current one, drops the whole selection.
				checkall = false;
				mHandler.obtainMessage(104, "").sendToTarget();
				goodids.clear();
				// Re-tapping the current category does nothing else; a new one resets to page 1,
				// sub-category 0 and an empty allList before reloading.
				if (position != curLargeItemIndex) {
					curLargeItemIndex = position;
					curMidlleItemIndex = 0;
					page = 1;

					pbloading.setVisibility(View.VISIBLE);
					tvload.setVisibility(View.VISIBLE);

					largeAdapter.setSelectItem(position);
					largeAdapter.notifyDataSetChanged();
					allList.clear();

					largeid = Largelist.get(position).getLarge_category_id();
					getLargeData();

				}
			}
		});


		secondCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Same reset as the top-category listener, but only the goods list for the tapped
				// sub-category is reloaded.
				checkall = false;
				mHandler.obtainMessage(104, "").sendToTarget();
				goodids.clear();
				if (position != curMidlleItemIndex) {
					curMidlleItemIndex = position;
					page = 1;

					pbloading.setVisibility(View.VISIBLE);
					tvload.setVisibility(View.VISIBLE);

					middleAdapter.setSelectItem(position);
					middleAdapter.notifyDataSetChanged();
					allList.clear();

					middleid = initMiddleList.get(position).getMiddle_category_id();
					getImportlist();

				}

			}
		});
		lvimportgoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows already owned by the store (isHas "1") cannot be toggled; any other tap
				// flips its selected flag and its id in goodids.
				if (allList.size() != 0) {
					// position 0 is the list header
					final InitImportBean.Data.Goods_list item = allList.get(position - 1);
					goodcheck = (ImageView) view.findViewById(R.id.ivgoodcheck);
					if (item.getIsHas().equals("1")) {
						goodcheck.setClickable(false);
					} else {
						if (!item.isSelected()) {
							item.setSelected(true);
							goodids.add(item.getGoods_id());
							goodcheck.setImageResource(R.drawable.checkall);
							// goodids only ever gets ids of items whose isHas is not "1", so this
							// match needs every loaded item to be selectable and selected; for
							// example 5 loaded, all selectable, 5th tapped gives 5 == 5 and turns
							// select-all on.
							if (goodids.size() == allList.size() && !checkall) {
								checkall = true;
								ivcheckall.setImageResource(R.drawable.checkall);
							}
						} else if (item.isSelected()) {
							item.setSelected(false);
							// Deselecting any item turns select-all off.
							if (checkall) {
								checkall = false;
								ivcheckall.setImageResource(R.drawable.kexuan);
							}
							goodids.remove(item.getGoods_id());
							goodcheck.setImageResource(R.drawable.kexuan);
						}
					}
				}
			}
		});
		// Toggles the selected flag and id of every loaded selectable item at once, then redraws
		// the list from those flags.
		ivcheckall.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				if (!checkall) {
					checkall = true;
					ivcheckall.setImageResource(R.drawable.checkall);
					for (int i = 0; i < allList.size(); i++) {
						if (!allList.get(i).getIsHas().equals("1")) {
							allList.get(i).setSelected(true);
							goodids.add(allList.get(i).getGoods_id());
						}
					}
					importAdapter.notifyDataSetChanged();
				} else {
					checkall = false;
					ivcheckall.setImageResource(R.drawable.kexuan);
					for (int i = 0; i < allList.size(); i++) {
						if (!allList.get(i).getIsHas().equals("1")) {
							allList.get(i).setSelected(false);
							goodids.remove(allList.get(i).getGoods_id());
						}
					}
					importAdapter.notifyDataSetChanged();
				}
			}
		});

		btimportgoods.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// An empty selection shows a toast and sends nothing.
				if (goodids.size() == 0) {
					Toast.makeText(ImportGoodsActivity.this, "请选择商品！", Toast.LENGTH_SHORT).show();
				} else {
					// The import request is skipped when ClickUtil.isFastClick() reports true, so
					// rapid taps send it once.
					if (!ClickUtil.isFastClick()) {
						importgoods();
					}

				}
			}
		});
		// Both pull actions wait 2000 ms before acting; refresh drops the selection and restarts
		// at page 1 of the current sub-category.
		lvimportgoods.setXListViewListener(new XListView.IXListViewListener() {
			@Override public void onRefresh() {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						checkall = false;
						mHandler.obtainMessage(104, "").sendToTarget();
						goodids.clear();
						page = 1;
						allList.clear();
						getImportlist();
						// The request is asynchronous, so the pull indicators stop before its
						// reply arrives.
						lvimportgoods.stopLoadMore();
						lvimportgoods.stopRefresh();
						lvimportgoods.setRefreshTime(Utils.getCurrentTime1());
					}
				}, 2000);
			}
			@Override public void onLoadMore() {
				mHandler.postDelayed(new Runnable() {
					@Override public void run() {
						// page advances before the request, so the reply lands in case 103's
						// append branch; page stays advanced even when the reply is "303".
						page++;
						getImportlist();
						lvimportgoods.stopLoadMore();
						lvimportgoods.stopRefresh();
					}
				}, 2000);
			}
		});
	}

	/**
	 * The button is hidden and tvimport shown while the POST runs; every outcome brings the button
	 * back.
	 */
	private void importgoods() {
		btimportgoods.setClickable(false);
		btimportgoods.setVisibility(View.GONE);
		tvimport.setVisibility(View.VISIBLE);
		String url = "https://api.vendor.example/business/api/v2.1/goods/import/goods";
		final Gson gson = new Gson();
		// The body starts from getparams() and adds the account, the store and the selected ids.
		JsonObject params = gson.toJsonTree(getparams()).getAsJsonObject();
		params.addProperty("account_id", getAccount_id() + "");
		params.addProperty("supplier_store_id", storeid);
		// goodIds is the set's toString form, so ids "7" and "9" go out as "[7, 9]" or "[9, 7]",
		// since a HashSet keeps no fixed order.
		params.addProperty("goodIds", goodids.toString());
		MyApp.liteHttp.executeAsync(new StringRequest(url).setHttpBody(new JsonBody(params)).setMethod(HttpMethods.Post)
				.addHeader("Content-Type", "application/json").setHttpListener(new HttpListener<String>() {
					@Override public void onSuccess(String data, Response<String> response) {
						CityBean bean = gson.fromJson(data, CityBean.class);
						// Code "100" shows the server's text and closes the screen; any other code
						// shows the text and keeps the selection so the user can retry.
						if (bean.getError_code().equals("100")) {
							btimportgoods.setClickable(true);
							btimportgoods.setVisibility(View.VISIBLE);
							tvimport.setVisibility(View.GONE);
							Toast.makeText(ImportGoodsActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
							ImportGoodsActivity.this.finish();

						} else {
							btimportgoods.setClickable(true);
							btimportgoods.setVisibility(View.VISIBLE);
							tvimport.setVisibility(View.GONE);
							Toast.makeText(ImportGoodsActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
						}

					}

					@Override public void onFailure(HttpException e, Response<String> response) {
						btimportgoods.setClickable(true);
						btimportgoods.setVisibility(View.VISIBLE);
						tvimport.setVisibility(View.GONE);
						Toast.makeText(ImportGoodsActivity.this, "服务器繁忙", Toast.LENGTH_SHORT).show();
					}


				}));
	}


	/**
	 * Binds the layout's views to the fields; the listeners in initAction use these references.
	 */
	private void initview() {
		back = (ImageView) findViewById(R.id.back);
		tvsearchgoods = (TextView) findViewById(R.id.tvsearchgoods);
		linearlarge = (HorizontalListView) findViewById(R.id.galleryLinearLayout);
		secondCategory = (ListView) findViewById(R.id.secondcategory);
		lvimportgoods = (XListView) findViewById(R.id.lvimportgoods);
		rlnone = (RelativeLayout) findViewById(R.id.tvnone);
		pbloading = (ProgressBar) findViewById(R.id.pb_main_loading);
		tvload = (TextView) findViewById(R.id.tvload);
		mLayoutInflater = LayoutInflater.from(this);
		ivcheckall = (ImageView) findViewById(R.id.ivcheckall);
		btimportgoods = (Button) findViewById(R.id.btimportgoods);
		tvimport = (TextView) findViewById(R.id.tvimport);
	}
}
