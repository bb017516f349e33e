/*
 * Shows the signed-in account's summary (phone, balance, order, dispatch, store, card and coupon
 * counts, delivery location, points) and sends taps on its rows and buttons to other screens.
 * onCreateView builds a Handler, binds the views, then attaches click listeners. onResume, and the
 * fragment becoming visible, both call getinfo. getinfo fetches account_info asynchronously and
 * parses it with Gson; on error code "100" it stores the data in cdata and posts message 101,
 * whose handler fills the text views. Most taps set MyApp.frontpage to "0" and start an activity,
 * while the dispatch row asks MainActivity to switch its pager instead.
 */
package com.zaldeza.isofoobusiness.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.activity.AddressManageActivity;
import com.zaldeza.isofoobusiness.activity.ApplyOutMoneyActivity;
import com.zaldeza.isofoobusiness.activity.CardListActivity;
import com.zaldeza.isofoobusiness.activity.ChangeHistoryActivity;
import com.zaldeza.isofoobusiness.activity.ChargeMoneyActivity;
import com.zaldeza.isofoobusiness.activity.CouponActivity;
import com.zaldeza.isofoobusiness.activity.LoginActivity;
import com.zaldeza.isofoobusiness.activity.MainActivity;
import com.zaldeza.isofoobusiness.activity.MyPointActivity;
import com.zaldeza.isofoobusiness.activity.PackageManageActivity;
import com.zaldeza.isofoobusiness.activity.SettingActivity;
import com.zaldeza.isofoobusiness.activity.ShoplistActivity;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.AccountBean;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

public class newmycenterfragment extends MyFragment {

	/**
	 * Root view from onCreateView; initview looks up children in it and the click listeners take
	 * their Context from it.
	 */
	private View view;
	private ImageView setting;
	private TextView tvlogin, tvremain, tvdispatchcount, tvsendnumber,
			shopnumber, tvcardnumber, tvcouponnumber;
	private Button btoutmoney;
	private Handler mHandler;
	/**
	 * Written by the HTTP callback in getinfo and read by the handler for message 101, which uses
	 * cdata rather than msg.obj.
	 */
	private AccountBean aBean;
	private AccountBean.Data cdata;
	private LinearLayout ldispatch, lsend, lshop, lpackagemanage, lcardmanage,
			lcoupon, laddress;
	private Button btcharge;
	private TextView tvjifen;
	private LinearLayout lmypoint;
	private TextView tvaddress;
	private boolean isload;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.newfragmentmycenter, null);
		// setdata must run first so mHandler exists before anything posts to it; initview must run
		// before initAction because the listeners attach to the fields it binds.
		setdata();
		initview();
		initAction();
		return view;
	}

	private void setdata() {
		// Created with no Looper argument, so it binds to the thread running onCreateView, the
		// main thread, and view updates happen there.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 101:

					// The message only signals; the values come from the cdata field that getinfo
					// set just before sending.
					tvlogin.setText(cdata.getPhone());
					tvremain.setText("账户余额:" + cdata.getBalance() + "元");
					tvdispatchcount.setText(cdata.getOrder_count());
					tvsendnumber.setText(cdata.getDispatch_count());
					shopnumber.setText(cdata.getStore_count());
					tvcardnumber.setText(cdata.getCard_count() + "张");
					tvcouponnumber.setText(cdata.getCoupon_count() + "张");
					// Falls back to the district when the position name is null or empty, e.g. a
					// name of "" shows the district instead.
					if (cdata.getDelivery_position_name() != null
							&& !"".equals(cdata.getDelivery_position_name())) {
						tvaddress.setText(cdata.getDelivery_position_name());
					} else {
						tvaddress.setText(cdata.getDelivery_district());
					}
					tvjifen.setText(cdata.getIntegral());
					break;

				}
				// Messages with other codes change nothing here and go to the base Handler.
				super.handleMessage(msg);
			}

		};
	}

	/**
	 * Builds the URL from the account id and appends getHeader() directly after it, then runs the
	 * GET on the shared MyApp.liteHttp client. Code "100" updates the screen; "701" and "401" are
	 * left without any message; any other code shows error_text in a toast.
	 */
	private void getinfo() {
		String url = "https://api.bizdelivery.example/api/v2.3/account/account_info?account_id="
				+ this.getAccount_id() + getHeader();
		StringRequest strequests = new StringRequest(url);
		strequests.setMethod(HttpMethods.Get);
		strequests.addHeader("Content-Type", "application/json")
				.setMaxRedirectTimes(5000)
				.setHttpListener(new HttpListener<String>() {
					@Override
					public void onSuccess(String data, Response<String> response) {
						Gson gson = new Gson();
						aBean = gson.fromJson(data, AccountBean.class);
						if (aBean.getError_code().equals("100")) {
							cdata = aBean.getData();
							// what is 101, the only case the handler acts on; cdata rides along as
							// obj.
							mHandler.obtainMessage(101, cdata).sendToTarget();
						} else if (aBean.getError_code().equals("701")
								|| aBean.getError_code().equals("401")) {

						} else {
							Toast.makeText(getActivity(),
									aBean.getError_text(), Toast.LENGTH_SHORT)
									.show();
						}
					}

				});
		MyApp.liteHttp.executeAsync(strequests);
	}

	/**
	 * Each id must exist in the newfragmentmycenter layout, or the field stays null and the later
	 * setText or setOnClickListener throws; tvlogin is bound to R.id.registorlogin.
	 */
	private void initview() {
		setting = (ImageView) view.findViewById(R.id.setting);
		btoutmoney = (Button) view.findViewById(R.id.btoutmoney);
		tvlogin = (TextView) view.findViewById(R.id.registorlogin);
		tvremain = (TextView) view.findViewById(R.id.tvremain);
		tvdispatchcount = (TextView) view.findViewById(R.id.tvdispatchcount);
		tvsendnumber = (TextView) view.findViewById(R.id.tvsendnumber);
		shopnumber = (TextView) view.findViewById(R.id.shopnumber);
		tvcardnumber = (TextView) view.findViewById(R.id.tvcardnumber);
		tvcouponnumber = (TextView) view.findViewById(R.id.tvcouponnumber);
		tvaddress = (TextView) view.findViewById(R.id.tvaddress);
		ldispatch = (LinearLayout) view.findViewById(R.id.ldispatch);
		lsend = (LinearLayout) view.findViewById(R.id.lsend);
		lshop = (LinearLayout) view.findViewById(R.id.lshop);
		lpackagemanage = (LinearLayout) view.findViewById(R.id.lpackagemanage);
		lcardmanage = (LinearLayout) view.findViewById(R.id.lcardmanage);
		lcoupon = (LinearLayout) view.findViewById(R.id.lcoupon);
		laddress = (LinearLayout) view.findViewById(R.id.laddress);
		btcharge = (Button) view.findViewById(R.id.btcharge);
		lmypoint = (LinearLayout) view.findViewById(R.id.lmypoint);
		tvjifen = (TextView) view.findViewById(R.id.tvjifen);
	}

	private void initAction() {
		tvlogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(view.getContext(),
						LoginActivity.class);
				startActivity(intent);
			}
		});
		ldispatch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Casts the host activity, so this row only works while the fragment sits in
				// MainActivity; any other host throws ClassCastException.
				MainActivity mainActivity = (MainActivity) getActivity();
				MainActivity.Fragment2Fragment person_fragment = new MainActivity.Fragment2Fragment() {

					@Override
					public void gotoFragment(ViewPager vp, ViewGroup rg) {
						MyApp.pageindex = 0;
						MyApp.isload = true;
						MyApp.frontpage = "0";
						vp.setCurrentItem(1);
					}
				};
				// The callback has to be registered before forSkip(), which calls it.
				mainActivity.setFragment2Fragment(person_fragment);
				mainActivity.forSkip();
			}
		});
		lsend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(view.getContext(),
						ChangeHistoryActivity.class);
				// The account id goes out as a String (via + ""), together with the header and
				// params strings and a "from" marker of "mycenter".
				intent.putExtra("id", getAccount_id() + "");
				intent.putExtra("header", getHeader());
				intent.putExtra("params", getparams());
				intent.putExtra("from", "mycenter");
				MyApp.frontpage = "0";
				startActivity(intent);
			}
		});
		setting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(view.getContext(),
						SettingActivity.class);
				MyApp.frontpage = "0";
				startActivity(intent);
			}
		});
		btcharge.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(view.getContext(),
						ChargeMoneyActivity.class);
				MyApp.frontpage = "0";
				startActivity(intent);
			}
		});
		btoutmoney.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(view.getContext(),
						ApplyOutMoneyActivity.class);
				MyApp.frontpage = "0";
				startActivity(intent);
			}
		});
		lshop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(view.getContext(),
						ShoplistActivity.class);
				MyApp.frontpage = "0";
				startActivity(intent);
			}
		});
		lpackagemanage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(view.getContext(),
						PackageManageActivity.class);
				MyApp.frontpage = "0";
				startActivity(intent);
			}
		});
		lcardmanage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(view.getContext(),
						CardListActivity.class);
				// Passes an empty "page" extra, unlike the other rows, which pass no extras.
				intent.putExtra("page", "");
				MyApp.frontpage = "0";
				startActivity(intent);
			}
		});
		lcoupon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(view.getContext(),
						CouponActivity.class);
				MyApp.frontpage = "0";
				startActivity(intent);
			}
		});
		laddress.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(view.getContext(),
						AddressManageActivity.class);
				MyApp.frontpage = "0";
				startActivity(intent);
			}
		});
		lmypoint.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(view.getContext(),
						MyPointActivity.class);
				MyApp.frontpage = "0";
				startActivity(intent);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		getinfo();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (this.getUserVisibleHint()) {
			isload = true;
			getinfo();
		} else {
			isload = false;
		}
	}

}
