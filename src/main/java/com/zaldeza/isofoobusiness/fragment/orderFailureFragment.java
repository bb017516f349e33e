/*
 * Lists the account's failed orders page by page in an XListView with pull-to-refresh and
 * load-more. onCreateView creates a Handler, and initdata posts a task to it that shows the
 * spinner and calls getorderdata. getorderdata GETs the order history for the current page with
 * order_status=failure. On "100" it stores the list and posts message 101; the handler appends
 * past page 1 or builds a fresh OrderSuccessAdapter on page 1. On "303" (no data) it hides the
 * footer past page 1, or shows an empty view that reloads from page 1 when tapped. The page field
 * is shared by refresh, load-more and the HTTP callbacks.
 */
package com.zaldeza.isofoobusiness.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.adapter.OrderSuccessAdapter;
import com.zaldeza.isofoobusiness.bean.OrderList;
import com.zaldeza.isofoobusiness.utils.Utils;
import com.zaldeza.isofoobusiness.utils.XListView;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.util.List;

public class orderFailureFragment extends MyFragment {

	private XListView lvordersucess;
	private OrderList orderlistBean;
	private List<OrderList.Data> orderlist;
	private OrderSuccessAdapter adapter;
	private Handler mHandler;
	private Context mContext;
	private ProgressBar pb;
	private TextView tvload;
	private RelativeLayout tvnone;
	/**
	 * 1-based page index: onRefresh resets it to 1, onLoadMore adds 1, and a failed load-more
	 * takes 1 back off.
	 */
	private int page = 1;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_order_success, null);
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 101:
					if (page > 1) {// 加载更多
						adapter.addAll(orderlist, false);
					} else {
						// Builds the adapter only while attached, because getparams() and mContext
						// depend on the host.
						if (isAdded()) {
							adapter = new OrderSuccessAdapter(getparams(),
									orderlist, mContext);
							lvordersucess.setAdapter(adapter);
						}
					}
					break;
				}
			}
		};
		// initdata runs before initview, but its task is only queued, so it runs after this method
		// returns and pb and tvload are bound by then.
		initdata();
		initview();
		initAction();
		return view;
	}

	private void initAction() {
		lvordersucess.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// The list's refresh and load-more indicators stop right after the request starts,
				// not when it completes.
				page = 1;
				getorderdata();
				lvordersucess.stopRefresh();
				lvordersucess.stopLoadMore();
				lvordersucess.setRefreshTime(Utils.getCurrentTime1());
			}

			@Override
			public void onLoadMore() {
				// e.g. page 2 becomes 3, and the next callback appends the returned orders to the
				// adapter.
				page++;
				getorderdata();
				lvordersucess.stopRefresh();
				lvordersucess.stopLoadMore();
			}
		});
	}

	private void initview() {
		mContext = getContext();
		tvnone = (RelativeLayout) view.findViewById(R.id.tvnone);
		pb = (ProgressBar) view.findViewById(R.id.pb_main_loading);
		pb.setVisibility(View.VISIBLE);
		lvordersucess = (XListView) view.findViewById(R.id.lvordersuccess);
		tvload = (TextView) view.findViewById(R.id.tvload);
		tvload.setVisibility(View.VISIBLE);
	}

	private void initdata() {
		// A zero delay still defers the load to a later pass of the main message loop.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pb.setVisibility(View.VISIBLE);
				tvload.setVisibility(View.VISIBLE);
				getorderdata();
			}
		}, 0);
	}

	protected void getorderdata() {
		String url = "https://api.bizdelivery.example/business/api/v2.0/order/history/list?account_id="
				+ getAccount_id() + "&page_index=" + page
				+ "&order_status=failure" + getHeader();
		// A new client is created for every request rather than reusing a shared one.
		LiteHttp litehttp = LiteHttp.newApacheHttpClient(null);
		Gson gson = new Gson();
		StringRequest strequests = new StringRequest(url);
		strequests.setMethod(HttpMethods.Get);
		strequests.addHeader("Content-Type", "application/json").setHttpListener(
				new HttpListener<String>() {
					@Override
					public void onFailure(HttpException e, Response<String> response) {
						if (pb != null && pb.getVisibility() == View.VISIBLE) {
							pb.setVisibility(View.GONE);
							tvload.setVisibility(View.GONE);
						}
						// A page that did not load is asked for again by the next load-more.
						if (page > 1) {
							page--;
						}
						Toast.makeText(mContext, "服务器繁忙", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(String data, Response<String> response) {
						if (pb != null && pb.getVisibility() == View.VISIBLE) {
							pb.setVisibility(View.GONE);
							tvload.setVisibility(View.GONE);
						}
						orderlistBean = gson.fromJson(data, OrderList.class);
						String code = orderlistBean.getError_code();
						// "303" means no rows for this page: past page 1 the footer is hidden, on
						// page 1 the empty view replaces the list.
						if (code.equals("303")) {// 没有更多数据
							if (page > 1) {
								lvordersucess.hidefooter();
								Toast.makeText(getActivity(), "没有更多商品了",
										Toast.LENGTH_SHORT).show();
							} else {
								lvordersucess.setVisibility(View.GONE);
								tvnone.setVisibility(View.VISIBLE);
								// Tapping the empty view resets page to 1 and reruns the deferred
								// load with the spinner shown.
								tvnone.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										page = 1;
										initdata();
									}
								});
							}
						} else if (code.equals("100")) {
							// The list is made visible again here in case an earlier empty result
							// had hidden it.
							lvordersucess.setVisibility(View.VISIBLE);
							tvnone.setVisibility(View.GONE);
							orderlist = orderlistBean.getData();
							mHandler.obtainMessage(
									101, orderlist).sendToTarget();
						}

					}

				});
		litehttp.executeAsync(strequests);
	}

}
