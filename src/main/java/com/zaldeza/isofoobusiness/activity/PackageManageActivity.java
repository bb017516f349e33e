/*
 * Shows the account balance and a paged list of transaction records. getinfo and getdata each send
 * an async GET and pass their results to the UI through mHandler messages: 102 fills the balance
 * text, and 101 either builds a new ChangeRecordsAdapter for page 1 or appends to the existing
 * one. crpage is the shared page cursor: pull-to-refresh and onResume reset it to 1, and load-more
 * increments it. setdata must run before any request so that mHandler exists.
 */
package com.zaldeza.isofoobusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.adapter.ChangeRecordsAdapter;
import com.zaldeza.isofoobusiness.bean.ChangerecordBean;
import com.zaldeza.isofoobusiness.bean.LoginBean;
import com.zaldeza.isofoobusiness.utils.SharedPreferencesUtil;
import com.zaldeza.isofoobusiness.utils.Utils;
import com.zaldeza.isofoobusiness.utils.XListView;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.util.List;

/**
 * 财务管理
 */
public class PackageManageActivity extends MyBaseActivity {

	private ImageView back;
	private TextView tvremain;
	private Button btoutmoney;
	private XListView lvpackage;
	private Handler mHandler=null;
	private List<ChangerecordBean.RecordData> recordData;
	private LoginBean loginbean;
	private ChangerecordBean changerecordBean;
	private LoginBean.Data accountData;
	private ChangeRecordsAdapter crAdapter;
	private ProgressBar pb;
	private TextView tvload;
	/**
	 * Next page to request, starting at 1. getdata reads it for page_index, and the handler reads
	 * it to choose between replacing and appending.
	 */
	private int crpage=1;//记录分页页码
	private RelativeLayout tvnone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_package_manage);
		// Creates mHandler first, because getinfo and initdata both use it and initdata calls
		// mHandler.postDelayed directly.
		setdata();
		getinfo();//账号余额相关
		// The posted runnable runs only after onCreate returns, so initview below has already
		// bound pb and tvload by the time it runs.
		initdata();//财务明细相关
		initview();
		initAction();
	}

	/**
	 * 请求网络获得账号信息
	 */
	private void getinfo() {
		// getHeader() is appended straight after the account id, so its output becomes part of the
		// query string.
		String getinfo="https://api.business.example/api/v1.0/account/account_info?account_id="+getAccount_id()+getHeader();
		LiteHttp liteinfo=LiteHttp.newApacheHttpClient(null);
		final Gson gsoninfo=new Gson();
		liteinfo.executeAsync(new StringRequest(getinfo)
		.setMethod(HttpMethods.Get)
		.addHeader("Content-Type","application/json")
		.setHttpListener(new HttpListener<String>() {
			@Override
			public void onSuccess(String data, Response<String> response) {
				loginbean = gsoninfo.fromJson(data, LoginBean.class);
				// Error code "100" means success and "401" sends the user to LoginActivity; no
				// action is taken for any other code.
				if (loginbean.getError_code().equals("100")) {
					accountData=loginbean.getData();
					// The balance is also stored in the "UserInfo" preferences under the key
					// "balance".
					SharedPreferencesUtil.putSharePreString(getApplicationContext(), "UserInfo", "balance", accountData.getBalance());
					mHandler.obtainMessage(102, accountData).sendToTarget();
				}else if(loginbean.getError_code().equals("401")){//验证信息失败
					Intent intent=new Intent(getApplicationContext(),LoginActivity.class);
					startActivity(intent);
				}
			}
		}));
	}

	/**
	 *加载更改记录 
	 */
	private void initdata() {
		// A zero delay still queues the runnable on mHandler's thread instead of running it
		// inline.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pb.setVisibility(View.VISIBLE);
				tvload.setVisibility(View.VISIBLE);
				getdata();
			}
		}, 0);
	}

	private void getdata() {
		if(!network()){
			Toast.makeText(this,"\u7f51\u7edc\u4e0d\u7ed9\u529b\u54e6", Toast.LENGTH_SHORT).show();
			return;
		}
		// For example, with crpage 2 the query carries page_index=2.
		String getrecord="https://api.business.example/api/v1.0/account/transaction_record?account_id="+getAccount_id()+"&page_index="+crpage+getHeader();
		LiteHttp literecord=LiteHttp.newApacheHttpClient(null);
		final Gson gsonrecord=new Gson();

		literecord.executeAsync(new StringRequest(getrecord)
		.setMethod(HttpMethods.Get)
		.addHeader("Content-Type","application/json")
		.setHttpListener(new HttpListener<String>() {
			@Override
			public void onSuccess(String data, Response<String> response) {
				if (pb!=null) {
					if (pb.getVisibility()==View.VISIBLE) {
						pb.setVisibility(View.GONE);
						tvload.setVisibility(View.GONE);
					}
				}
				
				changerecordBean=gsonrecord.fromJson(data, ChangerecordBean.class);
				// Code "303" means there are no records. Past page 1, paging ends by hiding the
				// footer and disabling load-more; on page 1, the list is replaced by the empty
				// view tvnone.
				if (changerecordBean.getError_code().equals("303")) {//没有信息
					if (crpage>1) {
						lvpackage.hidefooter();
						lvpackage.setPullLoadEnable(false);
						Toast.makeText(PackageManageActivity.this, "\u6ca1\u6709\u66f4\u591a\u8bb0\u5f55\u4e86", Toast.LENGTH_SHORT).show();
					}else {
						lvpackage.setVisibility(View.GONE);
						tvnone.setVisibility(View.VISIBLE);
					}
					
				}else if(changerecordBean.getError_code().equals("401")){//验证信息失败
					Intent intent=new Intent(PackageManageActivity.this,LoginActivity.class);
					startActivity(intent);
				}else if (changerecordBean.getError_code().equals("100")) {//请求成功
					lvpackage.setVisibility(View.VISIBLE);
					tvnone.setVisibility(View.GONE);
					recordData=changerecordBean.getData();
					// The handler reads the recordData field rather than msg.obj, so this field
					// must be set before the message is sent.
					mHandler.obtainMessage(101, recordData).sendToTarget();
				}
			}
			@Override
			public void onFailure(HttpException e, Response<String> response) {
				super.onFailure(e, response);
				Toast.makeText(PackageManageActivity.this, "\u670d\u52a1\u5668\u7e41\u5fd9", Toast.LENGTH_SHORT).show();
			}
		}));
	}

	private void setdata() {
		// Created without a Looper argument, so it is bound to the thread running onCreate, and
		// all handleMessage work runs on that thread.
		mHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 101:
					// Pages after the first append to the existing adapter and return early, which
					// skips super.handleMessage.
					if (crpage>1) {
						crAdapter.addAll(recordData, false);
						return;
					}
					// Page 1 replaces the adapter outright, which drops any rows loaded from
					// earlier pages.
					crAdapter =new ChangeRecordsAdapter(recordData, PackageManageActivity.this);
					lvpackage.setAdapter(crAdapter);
					crAdapter.notifyDataSetChanged();
					break;
				case 102:
					tvremain.setText("\u8d26\u6237\u4f59\u989d\uff1a"+accountData.getBalance()+"\u5143");
					break;
				default:
					break;
				}
				super.handleMessage(msg);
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

		btoutmoney.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(PackageManageActivity.this,ApplyOutMoneyActivity.class);
				startActivity(intent);
			}
		});

		lvpackage.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// After a 2000 ms delay the page resets to 1 and a fresh request is sent. The
				// refresh indicator is stopped right away, not when the response arrives.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						crpage=1;
						getdata();
						if (crAdapter!=null) {//首次加载失败时还没有适配器
							crAdapter.notifyDataSetChanged();
						}
						lvpackage.stopRefresh();
						lvpackage.stopLoadMore();
						lvpackage.setRefreshTime(Utils.getCurrentTime1());
					}
				}, 2000);
			}

			@Override
			public void onLoadMore() {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Advances the cursor before the request, for example from 1 to 2, so the
						// 101 message for this response takes the append path.
						crpage++;
						getdata();
						crAdapter.notifyDataSetChanged();
						lvpackage.stopRefresh();
						lvpackage.stopLoadMore();
					}
				}, 2000);
			}
		});
	}

	private void initview() {
		back=(ImageView) findViewById(R.id.back);
		tvremain=(TextView) findViewById(R.id.tvremain);
		btoutmoney=(Button) findViewById(R.id.btoutmoney);
		lvpackage=(XListView) findViewById(R.id.lvpackage);
		pb=(ProgressBar) findViewById(R.id.pb_main_loading);
		tvload=(TextView) findViewById(R.id.tvload);
		tvnone=(RelativeLayout) findViewById(R.id.tvnone);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resets to page 1 so the reload replaces the list instead of appending to it. Because
		// onResume also runs after onCreate, both loads on first launch are started once from
		// onCreate and again here.
		crpage=1;
		getinfo();//账号余额相关
		initdata();//财务明细相关
	}
}
