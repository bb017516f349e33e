/*
 * Lists the account's usable coupons one page at a time in a pull-to-refresh list. getorderdata
 * builds a GET url from the account id, the shared page field and the header suffix, then runs the
 * request asynchronously. Its success callback parses the reply with Gson. A 303 reply shows
 * either the empty view or a toast. A 100 reply hands the coupon list to mHandler as message 101,
 * which builds the adapter for page 1 and appends rows for later pages. Refresh resets page to 1,
 * while load more advances it.
 */
package com.zaldeza.isofoobusiness.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.adapter.CouponSuccessAdapter;
import com.zaldeza.isofoobusiness.bean.CouponBean;
import com.zaldeza.isofoobusiness.utils.Utils;
import com.zaldeza.isofoobusiness.utils.XListView;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.util.List;

public class CouponSuccessActivity extends MyBaseActivity {
	private ProgressBar pb;
	private TextView tvload;
	private CouponSuccessAdapter adapter;
	/**
	 * This is the page_index sent to the server. Refresh, load more, the empty-view tap and the
	 * failure callback all read and change it.
	 */
	private int page = 1;
	/**
	 * Read from the launching intent and passed to the adapter each time the adapter is rebuilt.
	 */
	private String totalprice;
	private Handler mHandler;
	private ImageView back;
	private XListView lvordersucess;
	private CouponBean orderlistBean;
	private List<CouponBean.CouponData> orderlist;
	private RelativeLayout tvnone;
	private View view;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_success);
		getintent();
		// Created in onCreate, so handleMessage runs on the main thread, and the adapter and list
		// view are changed there.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 101:
					// Page 1 builds a new adapter, so a refresh drops the earlier rows. A later
					// page appends to the existing adapter instead; for example, page 2 adds its
					// coupons below page 1's.
					if (page > 1) {
						adapter.addAll(orderlist, false);
					} else {
						adapter = new CouponSuccessAdapter(totalprice,getparams(),
								orderlist, CouponSuccessActivity.this);
						lvordersucess.setAdapter(adapter);
					}
					break;
				}

			};
		};
		// initdata only posts a runnable, and that runnable runs after onCreate returns. By then
		// initview has set pb and tvload, which the runnable uses.
		initdata();
		initview();
		initAction();
	}

	private void getintent() {
		totalprice = getIntent().getStringExtra("totalprice");
	}

	private void initAction() {

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CouponSuccessActivity.this.finish();
			}
		});

		lvordersucess.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Going back to page 1 makes the 101 handler replace the adapter instead of
				// appending to it.
				page = 1;
				getorderdata();
				lvordersucess.stopRefresh();
				lvordersucess.stopLoadMore();
				// 刷新时间
				lvordersucess.setRefreshTime(Utils.getCurrentTime1());
			}

			@Override
			public void onLoadMore() {
				// The page number is advanced before the request, so a 303 reply leaves it one
				// past the last page that had data; a failed request puts it back. With no list
				// loaded yet, the first page is asked for.
				if (adapter != null) {
					page++;
				}
				getorderdata();
				lvordersucess.stopRefresh();
				lvordersucess.stopLoadMore();

			}
		});
		
		
	}

	private void initview() {
		tvnone = (RelativeLayout) findViewById(R.id.tvnone);
		pb = (ProgressBar) findViewById(R.id.pb_main_loading);
		pb.setVisibility(View.VISIBLE);
		lvordersucess = (XListView) findViewById(R.id.lvordersuccess);
		tvload = (TextView) findViewById(R.id.tvload);
		tvload.setVisibility(View.VISIBLE);
		back = (ImageView)findViewById(R.id.back);
	}

	/**
	 * Posts with a zero delay, so the fetch runs after the message being handled. It is also
	 * called again when the empty view is tapped.
	 */
	private void initdata() {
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
		// coupon_status is fixed to usable. getHeader()'s text is appended right after it, and no
		// separator is added here.
		String url = "https://api.zaldeza.com/api/v2.0/promotion/coupon_list?account_id="
				+ getAccount_id()
				+ "&page_index="
				+ page
				+ "&coupon_status="
				+ "usable" +getHeader();
		// Each call builds a new LiteHttp client for its own request.
		LiteHttp litehttp = LiteHttp.newApacheHttpClient(null);
		final Gson gson = new Gson();
		litehttp.executeAsync(new StringRequest(url)
				.setMethod(HttpMethods.Get)
				.addHeader("Content-Type", "application/json")
				.setHttpListener(new HttpListener<String>() {

					@Override
					public void onSuccess(String data, Response<String> response) {
						if (pb != null && pb.getVisibility() == View.VISIBLE) {
							pb.setVisibility(View.GONE);
							tvload.setVisibility(View.GONE);
						}
						orderlistBean = gson
								.fromJson(data, CouponBean.class);
						String code = orderlistBean.getError_code();
						// 303 means the reply has no coupons. On page 1 the list is hidden and the
						// empty view is shown, and tapping the empty view restarts from page 1. On
						// a later page only a toast appears.
						if (code.equals("303")) {
							if (page > 1) {
								Toast.makeText(CouponSuccessActivity.this, "没有更多商品了", Toast.LENGTH_SHORT)
										.show();
							} else {
								lvordersucess.setVisibility(View.GONE);
								tvnone.setVisibility(View.VISIBLE);
								tvnone.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										page = 1;
										initdata();
									}
								});
							}

						} else if (code.equals("100")) {
							lvordersucess.setVisibility(View.VISIBLE);
							tvnone.setVisibility(View.GONE);
							orderlist = orderlistBean.getData();
							mHandler.obtainMessage(101, orderlist)
									.sendToTarget();
						}
					}

					@Override
					public void onFailure(HttpException e, Response<String> response) {
						if (pb != null && pb.getVisibility() == View.VISIBLE) {
							pb.setVisibility(View.GONE);
							tvload.setVisibility(View.GONE);
						}
						// The page that failed is asked for again on the next load more.
						if (page > 1) {
							page--;
						}
						Toast.makeText(CouponSuccessActivity.this, "服务器繁忙", Toast.LENGTH_SHORT).show();
					}
				}));
	}

}
