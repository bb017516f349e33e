/*
 * Shows one supplier store's details and passes them on to the edit screen. onCreate reads the
 * store id from the launching intent, creates the main-thread handler, posts the load, then binds
 * views and click listeners. Because the load is posted rather than called, it runs only after
 * onCreate returns, so the views exist when results arrive. The async GET parses the reply into
 * detaildata and sends message 101, whose handler writes the contact name, phone, shop name and
 * address into the views. The edit button copies detaildata into extras for EditShopActivity and
 * closes this screen.
 */
package com.zaldeza.isofoobusiness.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.bean.ShopDetailBean;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

public class ShopDetailActivity extends MyBaseActivity {

	private ImageView back;
	private ImageView edit;
	private TextView username;
	private TextView userphone;
	private TextView shopname;
	private TextView position;
	/**
	 * Read once from the launching intent and sent as the supplier_store_id query parameter; it is
	 * null if the extra is absent.
	 */
	private String supplier_store_id;
	private ProgressBar pb;
	private Handler mHandler;
	/**
	 * Last parsed response and its data section; detaildata stays null until the first successful
	 * load, which the edit button checks.
	 */
	private ShopDetailBean shopdetailbean;
	private ShopDetailBean.DetailData detaildata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_detail);
		// Order matters: the store id must be read before the URL is built, and setlist must
		// create mHandler before initdata posts to it.
		getintent();
		setlist();
		initdata();
		initview();
		initAction();
	}

	private void initdata() {
		// A zero delay still queues the request behind onCreate, so initview and initAction have
		// run before getdata is called.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getdata();
			}
		}, 0);
	}

	@SuppressLint("HandlerLeak")
	private void setlist() {
		// Created on the thread running onCreate, so messages sent from the network callback are
		// handled on that thread, where the views may be touched.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Message 101 comes from getdata's success callback, which sets detaildata just
				// before sending it. The address joins region position and street address with no
				// separator, e.g. "CityA" and "Street 5" give "CityAStreet 5".
				case 101:
					username.setText(detaildata.getStore_consignee());
					userphone.setText(detaildata.getRegion_phone());
					shopname.setText(detaildata.getStore_name());
					position.setText(detaildata.getRegion_position()
							+ detaildata.getRegion_address());
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	private void getdata() {
		// The account id, the store id and the text from getHeader are concatenated straight into
		// the query string, with getHeader's text last.
		String url = "https://api.shopservice.example/business/api/v1.0/supplier_store/"
				+ "supplier_store_info?account_id=" + getAccount_id()
				+ "&supplier_store_id=" + supplier_store_id + getHeader();
		LiteHttp litehttp = LiteHttp.newApacheHttpClient(null);
		final Gson gson = new Gson();
		litehttp.executeAsync(new StringRequest(url)
				.setMethod(HttpMethods.Get)
				.addHeader("Content-Type", "application/json")
				.setHttpListener(new HttpListener<String>() {

					@Override
					public void onSuccess(String data, Response<String> response) {
						// Hides the spinner that initview made visible; the null check covers a
						// callback that arrives before the views are bound.
						if (pb != null && pb.getVisibility() == View.VISIBLE) {
							pb.setVisibility(View.GONE);
						}
						shopdetailbean = gson.fromJson(data,
								ShopDetailBean.class);
						detaildata = shopdetailbean.getData();
						// detaildata travels as msg.obj, but the handler reads the field instead.
						mHandler.obtainMessage(101, detaildata)
								.sendToTarget();

					}

				}));
	}

	private void getintent() {
		supplier_store_id = getIntent().getStringExtra("supplier_store_id");

	}

	private void initview() {
		back = (ImageView) findViewById(R.id.back);
		edit = (ImageView) findViewById(R.id.editshop);
		username = (TextView) findViewById(R.id.connectname);
		userphone = (TextView) findViewById(R.id.connectphone);
		shopname = (TextView) findViewById(R.id.shopname);
		position = (TextView) findViewById(R.id.shopaddress);
		pb = (ProgressBar) findViewById(R.id.pb_main_loading);
		// The spinner stays visible until a successful response hides it.
		pb.setVisibility(View.VISIBLE);

	}

	private void initAction() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores taps before the details have loaded, so no extras are read from an
				// absent object.
				if (detaildata == null) {
					return;
				}
				Intent intent = new Intent(ShopDetailActivity.this,
						EditShopActivity.class);
				// EditShopActivity reads these keys; note that region_position goes under
				// "position" and the coordinates go under editlng and editlat.
				intent.putExtra("supplier_store_id",
						detaildata.getSupplier_store_id());
				intent.putExtra("supplier_id", detaildata.getSupplier_id());
				intent.putExtra("store_name", detaildata.getStore_name());
				intent.putExtra("store_consignee",
						detaildata.getStore_consignee());
				intent.putExtra("region_position_name",
						detaildata.getRegion_position_name());
				intent.putExtra("region_address",
						detaildata.getRegion_address());
				intent.putExtra("region_city", detaildata.getRegion_city());
				intent.putExtra("position", detaildata.getRegion_position());
				intent.putExtra("region_phone", detaildata.getRegion_phone());
				intent.putExtra("aptitude_picture",
						detaildata.getAptitude_picture());
				intent.putExtra("editlng", detaildata.getLongitude());
				intent.putExtra("editlat", detaildata.getLatitude());
				intent.putExtra("is_alive", detaildata.getIs_alive());
				startActivity(intent);
				// This screen closes after it launches the editor, so leaving the editor does not
				// return here.
				ShopDetailActivity.this.finish();

			}
		});
	}

}
