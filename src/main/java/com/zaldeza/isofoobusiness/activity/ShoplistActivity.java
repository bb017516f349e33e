/*
 * Lists the account's stores, with buttons to go back and to open AddShopActivity. onCreate and
 * onResume each post a load through mHandler. The GET parses the reply into ShopListBean and
 * branches on its error code: 303 shows the empty view, 401 opens LoginActivity, and any other
 * code stores the list in shopdata and sends a message. The handler then either appends to the
 * current adapter when page is above 1 or builds a new ShoplistAdapter over shopdata. setdata must
 * run before initdata, because the posted runnable uses mHandler.
 */
package com.zaldeza.isofoobusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.adapter.ShoplistAdapter;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.ShopListBean;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.List;

public class ShoplistActivity extends MyBaseActivity {

	private Button addshop;
	private ListView xListView;
	/**
	 * Chooses append or replace in the handler; the request URL itself always asks for page_index
	 * 1.
	 */
	int page = 1;
	private Handler mHandler;
	private ShopListBean shoplistbean;
	/**
	 * Replaced by the parsed list on each successful load, so an adapter built afterwards sees the
	 * new rows.
	 */
	private List<ShopListBean.ShopData> shopdata = new ArrayList<ShopListBean.ShopData>();
	private ProgressBar pb;
	private ShoplistAdapter shoplistAdapter;
	private RelativeLayout tvnone;
    private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoplist);
		setdata();
		initdata();
		initview();
        initAction();
	}

    private void initAction() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShoplistActivity.this.finish();
            }
        });
        addshop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShoplistActivity.this, AddShopActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initdata() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// On a later resume the adapter already exists: the old rows are cleared, the list
				// is redrawn empty, and a request is sent from here as well.
				if (shopdata != null && shoplistAdapter != null) {
					shopdata.clear();
					pb.setVisibility(View.VISIBLE);
					getshoplist(101);
					shoplistAdapter.notifyDataSetChanged();
				}
				// Runs on every pass, including the first one, when no adapter exists yet.
				pb.setVisibility(View.VISIBLE);
				getshoplist(101);
			}
		}, 0);
	}

	private void setdata() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 101:

					// A page above 1 appends the new rows; otherwise a new adapter replaces the
					// old one, as happens on each reload while page is 1.
					if (page > 1) {
						shoplistAdapter.addAll(
								shopdata, false);
					} else {
						shoplistAdapter = new ShoplistAdapter(getparams(),
								shopdata, ShoplistActivity.this);
						xListView.setAdapter(shoplistAdapter);
						shoplistAdapter.notifyDataSetChanged();
					}

					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Sends the list request and returns at once; what is the message code sent to mHandler on
	 * success, so the caller picks the handler case.
	 */
	private void getshoplist(final int what) {
		String url = "https://api.shopservice.example/business/api/v2.0/supplier_store/"
				+ "supplier_store_list?account_id=" + getAccount_id()
				+ "&page_index=" + 1 + getHeader();
		final Gson gson = new Gson();

		MyApp.liteHttp.executeAsync(new StringRequest(url)
				.setMethod(HttpMethods.Get)
				.addHeader("Content-Type", "application/json")
				.setHttpListener(new HttpListener<String>() {
					@Override
					public void onSuccess(String data, Response<String> response) {
						if (pb != null && pb.getVisibility() == View.VISIBLE){
							pb.setVisibility(View.GONE);
						}
						shoplistbean = gson.fromJson(data, ShopListBean.class);
						// 303 hides the list and shows the tvnone layout, and no message is sent
						// to the handler.
						if (shoplistbean.getError_code().equals("303")) {
							xListView.setVisibility(View.GONE);
							tvnone.setVisibility(View.VISIBLE);
						}else if(shoplistbean.getError_code().equals("401")){
							// 401 opens LoginActivity without finishing this screen, so it stays
							// in the back stack.
							Intent intent = new Intent(ShoplistActivity.this,
									LoginActivity.class);
							startActivity(intent);


						} else {
							xListView.setVisibility(View.VISIBLE);
							tvnone.setVisibility(View.GONE);
							// The field is swapped for the parsed list before the message is sent,
							// because the handler reads shopdata, not msg.obj.
							shopdata = shoplistbean.getData();
							mHandler.obtainMessage(what, shopdata)
									.sendToTarget();
						}

					}

					@Override
					public void onFailure(HttpException e,Response<String> response) {
						// A failed request only shows a server-busy toast; the list is left
						// unchanged.
						Toast.makeText(ShoplistActivity.this, "服务器繁忙", Toast.LENGTH_SHORT).show();
					}

				}));
	}

	private void initview() {
		addshop = (Button) findViewById(R.id.btaddshop);
		xListView = (ListView) findViewById(R.id.lvshopmanage);
		tvnone = (RelativeLayout) findViewById(R.id.tvnone);
		pb = (ProgressBar) findViewById(R.id.pb_main_loading);
        back = (ImageView) findViewById(R.id.back);
	}



	@Override
	protected void onResume() {
		super.onResume();
		// Reloads each time the screen comes back, e.g. after AddShopActivity closes, so newly
		// added stores appear.
		initdata();
	}

}
