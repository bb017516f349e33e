/*
 * Looks up places by name inside the city passed as "cityname" and returns the chosen one to the
 * caller. A tap on the search icon runs the Geocoder on a background thread. Its results come back
 * through a Handler on the main thread, which replaces the places and rebuilds the row texts. Rows
 * and places share indices, so a tapped row maps straight to its Address. That Address's
 * coordinates and wording go back as string extras with RESULT_OK.
 */
package com.zaldeza.isofoobusiness.activity;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldeza.isofoobusiness.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Searches places in the city given as extra "cityname" with the device's Geocoder. A tapped
 * place goes back with RESULT_OK as "lng", "lat", "address" and "region_position_name".
 */
public class SearchCityActivity extends MyBaseActivity {
	private ImageView back, ivsearchcity;
	private EditText searchcity;
	private TextView citytitle;
	private ListView lvsearchcity;
	private String cityname;
	private Geocoder geocoder;
	/**
	 * Latest geocoder results; index i here is row i of the list, because names is rebuilt from it
	 * in the same order.
	 */
	private List<Address> places = new ArrayList<Address>();
	/**
	 * Backing list of the ArrayAdapter; it is cleared and refilled in place, since the adapter
	 * holds this same list object.
	 */
	private List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may update the
	 * adapter. msg.obj is never null, because search() substitutes an empty list.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			places = (List<Address>) msg.obj;
			names.clear();
			for (Address a : places) {
				names.add(a.getFeatureName() + " " + a.getAddressLine(0));
			}
			adapter.notifyDataSetChanged();
			if (places.isEmpty()) {
				Toast.makeText(SearchCityActivity.this, "没有找到该地点", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_city);
		cityname = getIntent().getStringExtra("cityname");
		geocoder = new Geocoder(this, Locale.CHINA);
		back = (ImageView) findViewById(R.id.back);
		ivsearchcity = (ImageView) findViewById(R.id.ivsearchcity);
		searchcity = (EditText) findViewById(R.id.searchcity);
		citytitle = (TextView) findViewById(R.id.citytitle);
		lvsearchcity = (ListView) findViewById(R.id.lvsearchcity);
		citytitle.setText(cityname);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		lvsearchcity.setAdapter(adapter);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ivsearchcity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String key = searchcity.getText().toString().trim();
				if (key.equals("")) {
					Toast.makeText(SearchCityActivity.this, "请输入地点", Toast.LENGTH_SHORT).show();
				} else {
					// The city name goes in front of the key to keep the search inside that city;
					// for example, "杭州" and "西湖" search "杭州西湖". Without a city, the key alone is
					// searched.
					search((cityname == null ? "" : cityname) + key);
				}
			}
		});
		lvsearchcity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Address a = places.get(position);
				Intent intent = new Intent();
				intent.putExtra("lng", String.valueOf(a.getLongitude()));
				intent.putExtra("lat", String.valueOf(a.getLatitude()));
				intent.putExtra("address", a.getFeatureName());
				intent.putExtra("region_position_name", a.getAddressLine(0));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void search(final String name) {
		new Thread() {
			public void run() {
				List<Address> list = null;
				try {
					// A blocking call, hence the thread; it returns at most ten matches.
					list = geocoder.getFromLocationName(name, 10);
				} catch (Exception e) {
					// no geocoder service: nothing found
				}
				// Null results and exceptions both become an empty list, which the handler reports
				// as "没有找到该地点"; the what value 1 is not read.
				mHandler.obtainMessage(1, list == null ? new ArrayList<Address>() : list).sendToTarget();
			}
		}.start();
	}
}
