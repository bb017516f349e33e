/*
 * Shows one page of coupons at a time in a pull-to-refresh XListView, with an empty view that also
 * retries. getdata asks for the page held in page with the coupon_status returned by status(). On
 * success, page 1 builds a new adapter through adapter() and later pages append to the list.
 * CouponFailureFragment reuses this flow and overrides only status() and adapter().
 */
package com.zaldeza.isofoobusiness.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.adapter.MyCouponSuccessAdapter;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.CouponBean;
import com.zaldeza.isofoobusiness.utils.Utils;
import com.zaldeza.isofoobusiness.utils.XListView;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.util.List;

/**
 * The coupon screen's first page: the usable coupons, page by page.
 */
public class CouponSuccessFragment extends MyFragment {
	private XListView lvordersuccess;
	private RelativeLayout tvnone;
	private BaseAdapter adapter;
	private List<CouponBean.CouponData> coupons;
	/**
	 * One-based page number, reset to 1 by a refresh or a retry and raised by a load-more.
	 */
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_coupon_success, container, false);
		lvordersuccess = (XListView) view.findViewById(R.id.lvordersuccess);
		tvnone = (RelativeLayout) view.findViewById(R.id.tvnone);
		tvnone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A retry starts again from the first page, so the list is rebuilt instead of
				// appended to.
				page = 1;
				getdata();
			}
		});
		lvordersuccess.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				page = 1;
				getdata();
				lvordersuccess.stopRefresh();
				lvordersuccess.setRefreshTime(Utils.getCurrentTime1());
			}

			@Override
			public void onLoadMore() {
				page++;
				getdata();
				lvordersuccess.stopLoadMore();
			}
		});
		getdata();
		return view;
	}

	private void getdata() {
		// The same request serves both pages; only the coupon_status from status() changes.
		String url = "https://api.zaldeza.com/api/v2.0/promotion/coupon_list?account_id=" + getAccount_id()
				+ "&page_index=" + page + "&coupon_status=" + status() + getHeader();
		final Gson gson = new Gson();
		MyApp.liteHttp.executeAsync(new StringRequest(url).setMethod(HttpMethods.Get)
				.addHeader("Content-Type", "application/json")
				.setHttpListener(new HttpListener<String>() {
					@Override
					public void onSuccess(String data, Response<String> response) {
						// The reply may arrive after the fragment has left its activity, when its
						// views must not be touched.
						if (!isAdded()) {
							return;
						}
						CouponBean bean = gson.fromJson(data, CouponBean.class);
						if (bean.getError_code().equals("100")) {
							lvordersuccess.setVisibility(View.VISIBLE);
							tvnone.setVisibility(View.GONE);
							// Later pages are added to coupons and the current adapter is told to
							// redraw; page 1 replaces the list and sets a new adapter.
							if (page > 1) {
								coupons.addAll(bean.getData());
								adapter.notifyDataSetChanged();
							} else {
								coupons = bean.getData();
								adapter = adapter(coupons);
								lvordersuccess.setAdapter(adapter);
							}
						} else if (bean.getError_code().equals("303")) {
							// Example: a load-more asks for page 4 and gets 303, so page goes back
							// to 3 and a toast says there are no more. On page 1, 303 means there
							// are no coupons at all, so the empty view is shown.
							if (page > 1) {
								page--;
								Toast.makeText(getActivity(), "没有更多优惠券了", Toast.LENGTH_SHORT).show();
							} else {
								lvordersuccess.setVisibility(View.GONE);
								tvnone.setVisibility(View.VISIBLE);
							}
						}
					}
				}));
	}

	/** The coupon_status this page asks for. */
	protected String status() {
		return "usable";
	}

	/**
	 * Subclasses return their own adapter; it receives the first page's list.
	 */
	protected BaseAdapter adapter(List<CouponBean.CouponData> coupons) {
		return new MyCouponSuccessAdapter(getparams(), coupons, getActivity());
	}
}
