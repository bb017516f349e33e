/*
 * Lists the signed-in account's delivery addresses from the server and lets the user either pick
 * one to return to the calling screen or tap one to make it the default. Each load is posted to
 * the main-thread Handler, fetched over HTTP, and handed back to that Handler as message 101,
 * which marks default entries as selected and builds a fresh adapter. Message 102, sent by
 * whatever holds mHandler (the adapter is given it), starts another load. The address list and the
 * tapped index are shared between the tap listener, the Handler and the default-setting request.
 */
package com.zaldeza.isofoobusiness.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.adapter.AddressAdapter;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.AddressBean;
import com.zaldeza.isofoobusiness.bean.AddressBean.AddressData;
import com.zaldeza.isofoobusiness.bean.CityBean;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.util.List;

public class AddressManageActivity extends MyBaseActivity {
	private ImageView back;

	private AddressBean addressbean;

	private AddressAdapter addressAdapter;

	/**
	 * Created in setdata and passed to every adapter, so the adapter can request a reload with
	 * message 102.
	 */
	private Handler mHandler;
	private Button addnewAddress;
	private ProgressBar pb;
	private TextView tvload;
	/**
	 * When this equals "buysure", a tap returns the address to the caller instead of changing the
	 * default.
	 */
	private String page;
	/**
	 * Position of the last tapped row; setdefault reads the address id from it.
	 */
	private int index;
	private ListView lvAddress;
	/**
	 * Null until the first successful load, then replaced by each new response.
	 */
	private List<AddressData> addressdata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_manage);

		// setdata must run before initdata, which posts to mHandler; initview can follow because
		// the posted runnable only runs after onCreate returns.
		getintent();
		setdata();
		initdata();
		initview();
		initAction();

	}

	private void getintent() {
		page = getIntent().getStringExtra("page");
	}

	private void initdata() {
		// A zero delay still queues the runnable on the main looper, so it runs later on the UI
		// thread, after the views exist.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				pb.setVisibility(View.VISIBLE);
				tvload.setVisibility(View.VISIBLE);
				getdata();
			}
		}, 0);
	}

	private void initAction() {
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AddressManageActivity.this.finish();
			}
		});
		addnewAddress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddressManageActivity.this,
						AddDeliveryAddressActivity.class);
				startActivity(intent);

			}
		});
		lvAddress.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AddressData data = addressdata.get(position);
				// Comparing only when page is non-null keeps a plain launch, with no extra, in
				// default-setting mode.
				if (page != null && page.equals("buysure")) {
					// Opened for picking: hand the chosen address back to the caller
					Intent intent = new Intent();
					intent.putExtra("addressdata", data);
					intent.putExtra("phone", data.getDelivery_phone());
					intent.putExtra("deliveryname",
							data.getDelivery_consignee());
					intent.putExtra(
							"deliveryaddress",
							new StringBuilder()
									.append(data.getDelivery_position())
									.append(data.getDelivery_address())
									.toString());
					setResult(Activity.RESULT_OK, intent);

					AddressManageActivity.this.finish();
				} else {
					// Selection is matched by address id rather than by position, so every entry
					// sharing the tapped id is selected and setdefault is called for each such
					// entry.
					index = position;
					for (AddressData infos : addressdata) {
						if (infos.getDelivery_address_id().equals(
								data.getDelivery_address_id())) {
							infos.setSelected(true);
							setdefault();
						} else {
							infos.setSelected(false);
						}
					}
					addressAdapter.notifyDataSetChanged();
				}

			}
		});

	}

	private void setdata() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// The list is fresh from the server here, so only entries whose is_default is "1"
				// become selected.
				case 101:
					for (int i = 0; i < addressdata.size(); i++) {
						if (addressdata.get(i).getIs_default().equals("1")) {
							addressdata.get(i).setSelected(true);
						}
					}

					// A new adapter is built on every load, receiving mHandler so it can post
					// back.
					addressAdapter = new AddressAdapter(mHandler, getparams(),
							addressdata, AddressManageActivity.this);
					lvAddress.setAdapter(addressAdapter);
					addressAdapter.notifyDataSetChanged();
					break;

				case 102:
					// Reload requested through the shared Handler.
					initdata();
					break;

				default:
					break;
				}

				super.handleMessage(msg);
			}

		};
	}

	private void initview() {
		back = (ImageView) findViewById(R.id.back);
		lvAddress = (ListView) findViewById(R.id.lvadress);
		addnewAddress = (Button) findViewById(R.id.addnewaddress);
		pb = (ProgressBar) this.findViewById(R.id.pb_main_loading);
		tvload = (TextView) this.findViewById(R.id.tvload);

	}

	@SuppressWarnings("deprecation")
	private void setdefault() {
		// Captured before the async call so the callback compares against the id that was sent,
		// even if index changes meanwhile.
		String deliveryAddressId = addressdata.get(index).getDelivery_address_id();
		String url = "https://api.shop.example/api/v2.2/common/delivery/setdefault_delivery_address";
		Gson gson = new Gson();
		// The body starts from the fields of getparams() and then gains account_id,
		// delivery_address_id and is_default set to 1.
		JsonElement element = gson.toJsonTree(getparams());
		JsonObject jsonObj = element.getAsJsonObject();
		jsonObj.addProperty("account_id", getAccount_id());
		jsonObj.addProperty("delivery_address_id", deliveryAddressId);
		jsonObj.addProperty("is_default", 1);
		MyApp.liteHttp.executeAsync(new StringRequest(url)
				.setHttpBody(new JsonBody(jsonObj)).setMethod(HttpMethods.Post)
				.addHeader("Content-Type", "application/json")
				.setHttpListener(new HttpListener<String>() {
					@Override
					public void onSuccess(String data, Response<String> response) {
						CityBean bean = gson.fromJson(data, CityBean.class);
						// On code "100" exactly one id is flagged "1" and every other entry "0";
						// for example, with ids A and B and B sent, A becomes "0" and B "1".
						if (bean.getError_code().equals("100")) {
							for (AddressData infos : addressdata) {
								infos.setIs_default(infos.getDelivery_address_id().equals(deliveryAddressId) ? "1" : "0");
							}
							Toast.makeText(
									AddressManageActivity.this
											.getApplicationContext(),
									bean.getError_text(), Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(
									AddressManageActivity.this
											.getApplicationContext(),
									bean.getError_text(), Toast.LENGTH_SHORT)
									.show();
						}
					}
				}));

	}

	private void getdata() {
		// getHeader() is appended straight after the account_id value in the query string.
		String url = "https://api.shop.example/api/v2.2/common/delivery/delivery_address_list"
				+ "?account_id="
				+ getAccount_id() + getHeader();
		Gson gson = new Gson();
		MyApp.liteHttp
				.executeAsync(new StringRequest(url).setMethod(
						HttpMethods.Get)
						.addHeader("Content-Type", "application/json")
						.addHeader("Connection", "close")
						.setHttpListener(
								new HttpListener<String>() {

									@Override
									public void onSuccess(String data,
											Response<String> response) {
										// Hides the loading indicator shown by initdata once any
										// reply arrives.
										if (pb != null
												&& (pb.getVisibility() == View.VISIBLE)) {
											pb.setVisibility(View.GONE);
											tvload.setVisibility(View.GONE);
										}
										addressbean = gson.fromJson(data,
												AddressBean.class);
										// Code "303" hides the list, "401" opens the login screen,
										// and "100" shows the list and posts message 101; other
										// codes change nothing further.
										if (addressbean.getError_code().equals(
												"303")) {
											lvAddress.setVisibility(View.GONE);
										} else if (addressbean.getError_code()
												.equals("401")) {
											Intent intent = new Intent(
													AddressManageActivity.this,
													LoginActivity.class);
											startActivity(intent);
										} else if (addressbean.getError_code()
												.equals("100")) {
											lvAddress.setVisibility(View.VISIBLE);
											addressdata = addressbean.getData();
											mHandler.obtainMessage(
													101,
													addressdata).sendToTarget();
										}
									}

								}));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the list reloads after returning from adding an address; on
		// first start, onCreate and onResume each queue a load.
		initdata();
	}

}
