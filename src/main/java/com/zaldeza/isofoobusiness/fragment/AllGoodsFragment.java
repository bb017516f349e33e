/*
 * Shows the home page's wholesale goods: a horizontal strip of large categories, a pull-to-refresh
 * grid of the chosen category's goods loaded page by page, and a cart icon with a count badge.
 * Each of the three GET requests parses its reply with Gson and, on success, posts a message to
 * mHandler, which builds or updates the adapters and the badge on the thread that created the
 * fragment. largeid and pageindex hold the current category and page and are read by initdata. A
 * tab tap or a pull-down resets pageindex to 1, and a pull-up raises it.
 */
package com.zaldeza.isofoobusiness.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.activity.BuyCartActivity;
import com.zaldeza.isofoobusiness.adapter.BenefitAdapter;
import com.zaldeza.isofoobusiness.adapter.FirstHeadAdapter;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.AllgoodHead;
import com.zaldeza.isofoobusiness.bean.CityBean;
import com.zaldeza.isofoobusiness.bean.GoodDetailBean;
import com.zaldeza.isofoobusiness.view.BadgeView;
import com.zaldeza.isofoobusiness.view.HorizontalListView;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.util.List;

/**
 * The home page's wholesale goods when dispatch is off: the same category tabs, goods grid and
 * cart badge as AllGoodsActivity.
 */
public class AllGoodsFragment extends MyFragment {
	private View view;
	private ImageView ivgoodscart;
	private BadgeView cartcount;
	private HorizontalListView galleryLinearLayout;
	private PullToRefreshGridView gridbenefit;
	private RelativeLayout tvnone;
	private ProgressBar pb;
	private TextView tvload;
	private List<AllgoodHead.Data> headlist;
	private List<GoodDetailBean.Data.Goods> goodslist;
	private FirstHeadAdapter adapter;
	private BenefitAdapter bAdapter;
	/**
	 * "0" is sent until a tab is tapped, so the first goods load asks for category 0.
	 */
	private String largeid = "0";
	/**
	 * One-based page number; 1 means the grid is rebuilt, anything higher means rows are appended.
	 */
	private int pageindex = 1;
	private final Gson gson = new Gson();

	/**
	 * Reply callbacks only store the data and send a message; the views and adapters are touched
	 * here.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				adapter = new FirstHeadAdapter(headlist, getActivity());
				galleryLinearLayout.setAdapter(adapter);
				break;
			case 102:
				// Only later pages append, so a pull-down or a tab change (pageindex 1) replaces
				// the whole grid with a new BenefitAdapter.
				if (pageindex > 1) {
					bAdapter.addAll(goodslist, false);
				} else {
					// The adapter gets mHandler as well, so it can post messages such as 111 or
					// 112 back to this fragment.
					bAdapter = new BenefitAdapter(mHandler, getparams(), goodslist, getActivity());
					gridbenefit.setAdapter(bAdapter);
				}
				break;
			case 111:
				// obj must be an Integer: getcount sends either the reply's count or a boxed 0.
				cartcount.setBadgeCount((Integer) msg.obj);
				break;
			// Nothing in this class sends 112; any holder of mHandler can use it to ask for a
			// fresh cart count.
			case 112:
				getcount();
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.allgoods_fragment_layout, container, false);
		galleryLinearLayout = (HorizontalListView) view.findViewById(R.id.galleryLinearLayout);
		gridbenefit = (PullToRefreshGridView) view.findViewById(R.id.gridbenefit);
		tvnone = (RelativeLayout) view.findViewById(R.id.tvnone);
		pb = (ProgressBar) view.findViewById(R.id.pb_main_loading);
		tvload = (TextView) view.findViewById(R.id.tvload);
		ivgoodscart = (ImageView) view.findViewById(R.id.ivgoodscart);
		cartcount = (BadgeView) view.findViewById(R.id.cartcount);
		// Listeners are set before the first requests go out, then the category strip and the
		// first goods page for largeid "0" are loaded.
		initAction();
		initlist();
		initdata();
		return view;
	}

	private void initAction() {
		ivgoodscart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), BuyCartActivity.class));
			}
		});
		tvnone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retries the current category and page from the empty view.
				initdata();
			}
		});
		galleryLinearLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Marks the tapped tab, switches to its category, shows the grid again in case the
				// empty view was up, and reloads from page 1.
				adapter.setSelectItem(position);
				adapter.notifyDataSetChanged();
				largeid = headlist.get(position).getLarge_category_id();
				tvnone.setVisibility(View.GONE);
				gridbenefit.setVisibility(View.VISIBLE);
				pageindex = 1;
				initdata();
			}
		});
		gridbenefit.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				pageindex = 1;
				initdata();
				gridbenefit.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Asks for the next page; if the server answers 303 the callback steps pageindex
				// back.
				pageindex++;
				initdata();
				gridbenefit.onRefreshComplete();
			}
		});
	}

	private void initlist() {
		if (!network()) {
			Toast.makeText(getActivity(), "网络不给力哦", Toast.LENGTH_SHORT).show();
			return;
		}
		// account_type is fixed at 2, and getHeader appends the token and version as "&..."
		// parameters.
		String url = "https://api.shop.example/api/v2.2/common/category/flash_large_category" + "?account_id="
				+ getAccount_id() + "&account_type=2" + getHeader();
		MyApp.liteHttp.executeAsync(new StringRequest(url).setMethod(HttpMethods.Get)
				.addHeader("Content-Type", "application/json")
				.setHttpListener(new HttpListener<String>() {
					@Override
					public void onSuccess(String data, Response<String> response) {
						AllgoodHead bean = gson.fromJson(data, AllgoodHead.class);
						// Only code "100" fills the strip; any other code leaves it as it was,
						// without a message.
						if (bean.getError_code().equals("100")) {
							headlist = bean.getData();
							mHandler.obtainMessage(101).sendToTarget();
						}
					}
				}));
	}

	private void initdata() {
		if (!network()) {
			Toast.makeText(getActivity(), "网络不给力哦", Toast.LENGTH_SHORT).show();
			return;
		}
		String url = "https://api.shop.example/api/v2.2/common/goods/flash_large_category_id?large_category_id="
				+ largeid + "&account_id=" + getAccount_id() + "&page_index=" + pageindex + "&account_type=2"
				+ getHeader();
		MyApp.liteHttp.executeAsync(new StringRequest(url).setMethod(HttpMethods.Get)
				.addHeader("Content-Type", "application/json")
				.setHttpListener(new HttpListener<String>() {
					@Override
					public void onSuccess(String data, Response<String> response) {
						// The reply can arrive after the fragment has left its activity; without
						// this check getActivity() would be null and the views stale.
						if (!isAdded()) {
							return;
						}
						// The loading spinner and text go away on any reply that arrives while
						// attached, whatever its code.
						pb.setVisibility(View.GONE);
						tvload.setVisibility(View.GONE);
						GoodDetailBean goodBean = gson.fromJson(data, GoodDetailBean.class);
						String code = goodBean.getError_code();
						if (code.equals("100")) {
							goodslist = goodBean.getData().getGoods();
							mHandler.obtainMessage(102).sendToTarget();
						} else if (code.equals("303")) {
							if (pageindex > 1) {
								pageindex--;
								Toast.makeText(getActivity(), "没有更多商品了", Toast.LENGTH_SHORT).show();
							} else {
								tvnone.setVisibility(View.VISIBLE);
								gridbenefit.setVisibility(View.GONE);
							}
						}
					}

					@Override
					public void onFailure(HttpException e, Response<String> response) {
						// A failed request only shows a toast, and pageindex is left as it was.
						Toast.makeText(getActivity(), "服务器繁忙", Toast.LENGTH_SHORT).show();
					}
				}));
	}

	private void getcount() {
		// Unlike the other loads, no toast is shown when offline, because this runs on every
		// resume.
		if (!network()) {
			return;
		}
		String url = "https://api.shop.example/api/v2.2/common/shoppingcart/count?" + "account_id="
				+ getAccount_id() + getHeader();
		MyApp.liteHttp.executeAsync(new StringRequest(url).setMethod(HttpMethods.Get)
				.addHeader("Content-Type", "application/json")
				.setHttpListener(new HttpListener<String>() {
					@Override
					public void onSuccess(String data, Response<String> response) {
						CityBean bean = gson.fromJson(data, CityBean.class);
						if (bean.getError_code().equals("100")) {
							mHandler.obtainMessage(111, bean.getCount()).sendToTarget();
						} else if (bean.getError_code().equals("303")) {
							// 303 sets the badge to 0.
							mHandler.obtainMessage(111, 0).sendToTarget();
						}
					}
				}));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the badge each time the fragment comes back into view, for example after
		// returning from the cart.
		getcount();
	}
}
