/*
 * Shows a grid of city names fetched from the server and returns the tapped name to the caller as
 * the "cityname" extra with RESULT_OK. onCreate builds mHandler first and then schedules the fetch
 * on it. A successful fetch posts message 101, and its handler fills list and builds the grid
 * adapter on the main thread.
 */
package com.zaldeza.isofoobusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.bean.CityBean;
import com.zaldeza.isofoobusiness.bean.CityBean.CityData;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.List;

public class CityActivity extends MyBaseActivity {
	private ImageView back;
	private GridView gvCity;
	/**
	 * list holds the names in grid order, so a click position indexes it directly; entries are
	 * appended and never cleared.
	 */
	private List<String> list = new ArrayList<>();
	private Handler mHandler;
	private List<CityData> cityData;
	private CityBean cityBean;
	private ArrayAdapter adapter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		// setdata must come before initlist, since initlist posts to mHandler and would hit a null
		// handler otherwise.
		setdata();
		initlist();
		initview();
		initAction();
	}

	private void initlist() {
		
		// The zero-delay post runs getlist after onCreate returns, so initview and initAction have
		// already bound the grid before results can arrive.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				getlist();
			}
		}, 0);
		
	}

	private void setdata() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 101:
					for (int i = 0; i < cityData.size(); i++) {
						String data = cityData.get(i).getCity_name();
						list.add(data);
					}
					adapter = new ArrayAdapter<String>(CityActivity.this,
							R.layout.item_layout_city, R.id.cityname, list);
					gvCity.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					break;

				default:
					break;
				}

				super.handleMessage(msg);
			}
		};

	}

	private void getlist() {

		String url = "https://api.storeapp.example/api/v1.0/place/city_info"
				+ getHeader1();
		LiteHttp litehttp = LiteHttp.newApacheHttpClient(null);

		Gson gson = new Gson();
		final StringRequest request = new StringRequest(url)
				.setMethod(HttpMethods.Get)
				.addHeader("Content-Type", "application/json")
				.setHttpListener(new HttpListener<String>() {

					@Override
					public void onSuccess(String data, Response<String> response) {
						cityBean = gson.fromJson(data, CityBean.class);
						// Any code other than "303" counts as success and its data is shown; "303"
						// drops the response without a message.
						if (!cityBean.getError_code().equals("303")) {
							cityData = cityBean.getData();
							mHandler.obtainMessage(101, cityData)
									.sendToTarget();
						}
					}

					@Override
					public void onFailure(HttpException e,
							Response<String> response) {
						super.onFailure(e, response);
						// On failure a "server busy" toast is shown and the grid stays empty.
						Toast.makeText(CityActivity.this, "服务器繁忙",
								Toast.LENGTH_SHORT).show();
					}
				});
		litehttp.executeAsync(request);

	}

	private void initAction() {
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		gvCity.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The name is read from list, which the adapter shows in the same order, so it
				// matches the tapped cell.
				String name = list.get(position);
				Intent intent = new Intent();
				intent.putExtra("cityname", name);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

	}

	private void initview() {
		back = (ImageView) findViewById(R.id.back);
		gvCity = (GridView) findViewById(R.id.citylist);

	}

}
