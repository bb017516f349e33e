/*
 * Collects a new delivery address from a form and posts it to the server. The city field or arrow
 * opens CityActivity (request 101), the address field opens SearchCityActivity (request 102), and
 * the locate icon fills the address from the base activity's location getters. onActivityResult
 * copies the returned city, or the address and coordinates, into the form and the strlng/strlat
 * fields. Saving validates the form, then setaddress merges the getparams() object with a
 * deliveryAddress member and posts it through MyApp.liteHttp. Reply code "100" closes the screen;
 * anything else restores the save button.
 */
package com.zaldeza.isofoobusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.CityBean;
import com.zaldeza.isofoobusiness.utils.PhoneUtil;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

public class AddDeliveryAddressActivity extends MyBaseActivity {
	private ImageView back,rightcity,ivdingwei;
	private EditText setaddress,setdetailaddress,setname,setphone,setcity;
	private Button btsaveaddress;
	private CheckBox checkdefaultaddress;
	/**
	 * Holds the is_default flag; it is reset from the checkbox on every save tap, so its starting
	 * value is never sent.
	 */
	private int check=1;
	/**
	 * strlng and strlat are set only by the locate icon or a search result. If neither ran, they
	 * stay null, and Gson leaves null fields out of the JSON by default.
	 */
	private String city,strlng,strlat,address,url,cityname,addressname,addressdetail,phone,username;
	private ProgressBar pbload;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_delivery_address);
		// initview must run first, because initAction attaches listeners to the views it looks up.
		initview();
		initAction();
	}
	private void initAction() {
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setcity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getApplicationContext(), CityActivity.class);
				startActivityForResult(intent, 101);
			}
		});
		rightcity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getApplicationContext(), CityActivity.class);
				startActivityForResult(intent, 101);
			}
		});
		setaddress.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getApplicationContext(), SearchCityActivity.class);
				// Passes the current city text so the search screen can scope to it; it may be
				// empty if no city was chosen yet.
				intent.putExtra("cityname", setcity.getText().toString());
				startActivityForResult(intent, 102);
				
			}
		});
		ivdingwei.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Fill in the current location, without the country prefix and the "near" wording
				String baseAddress=getAddress().replace("中国", "");
				String des=getDescribe().replace("在","").replace("附近", "");
				setaddress.setText(baseAddress+des);
				strlng=getLng();
				strlat=getLat();
			}
		});
		btsaveaddress.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The checkbox becomes 1 or 0, later sent as the string "1" or "0".
				if(checkdefaultaddress.isChecked()){
					check=1;
				}else{
					check=0;
				}
				// The phone format is checked only after check() finds every field non-empty, so
				// at most one toast appears per tap.
				if(check()){
					if(!PhoneUtil.isMobileNO(setphone.getText().toString())){
						Toast.makeText(AddDeliveryAddressActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
					}else{
					setaddress();
					}
				}
			}
		});
		
	}
	private void setaddress() {
		// Hide the save button while the request runs so a second tap can't post the same address
		// twice. Only the failure branches below bring it back; success closes the screen.
		pbload.setVisibility(View.VISIBLE);
		btsaveaddress.setVisibility(View.GONE);
		url="https://api.delivery-service.example/api/v2.2/common/delivery/create_delivery_address";
		cityname=setcity.getText().toString();
		addressname=setaddress.getText().toString();
		addressdetail=setdetailaddress.getText().toString();
		username=setname.getText().toString();
		phone=setphone.getText().toString();
		final Gson gson=new Gson();
		// The account id and flag become strings by concatenation. The argument order maps the
		// address field to delivery_position and the detail field to delivery_address.
		final JsonElement jsonEle = gson.toJsonTree(new AddaddressBean(getAccount_id()+"", cityname, username,addressname,addressdetail,strlng,strlat,phone,check+""));
		final JsonElement params = gson.toJsonTree(getparams());
		final JsonObject paramsObject = params.getAsJsonObject();
		// The address is nested under the key deliveryAddress beside the common parameters from
		// getparams(), not merged into them.
		paramsObject.add("deliveryAddress", jsonEle);
		MyApp.liteHttp.executeAsync(new StringRequest(url)
	    .setHttpBody(new JsonBody(paramsObject))
	    .setMethod(HttpMethods.Post)
	    .addHeader("Content-Type", "application/json")
	    .setHttpListener(new HttpListener<String>() {

	        @Override
	        public void onSuccess(String data, Response<String> response) {
	        	// Only error_code and error_text of CityBean are read here. The server's
	        	// error_text is shown on both success and failure.
	        	CityBean bean=gson.fromJson(data, CityBean.class);
	        	// Only "100" counts as success. Any other code, such as "200", restores the button
	        	// so the user can retry.
	        	if(bean.getError_code().equals("100")){
	        		Toast.makeText(getApplicationContext(), bean.getError_text(), Toast.LENGTH_SHORT).show();
	        		finish();
	        	}else{
	        		pbload.setVisibility(View.GONE);
	        		btsaveaddress.setVisibility(View.VISIBLE);
	        		Toast.makeText(getApplicationContext(), bean.getError_text(), Toast.LENGTH_SHORT).show();
	        	}
	        }
	        
	        @Override
	        public void onFailure(HttpException e, Response<String> response) {
	        	pbload.setVisibility(View.GONE);
	        	btsaveaddress.setVisibility(View.VISIBLE);
	        	Toast.makeText(getApplicationContext(), "服务器繁忙", Toast.LENGTH_SHORT).show();
	        }
	    }));
	}
	/**
	 * Gson uses these field names as the JSON keys, so renaming a field changes the request the
	 * server receives.
	 */
	public class AddaddressBean{
		public AddaddressBean(String account_id, String delivery_city,
				String delivery_consignee, String delivery_position,
				String delivery_address, String longitude, String latitude,
				String delivery_phone, String is_default) {
			super();
			this.account_id = account_id;
			this.delivery_city = delivery_city;
			this.delivery_consignee = delivery_consignee;
			this.delivery_position = delivery_position;
			this.delivery_address = delivery_address;
			this.longitude = longitude;
			this.latitude = latitude;
			this.delivery_phone = delivery_phone;
			this.is_default = is_default;
		}
		String account_id,delivery_city,delivery_consignee,delivery_position,delivery_address,longitude,latitude,delivery_phone,is_default;
	}
	/**
	 * Checks the fields top to bottom and toasts only the first empty one; for example, an empty
	 * city hides a missing name.
	 */
	private boolean check() {
		boolean valid = false;
		if(setcity.getText().toString().equals("")){
			Toast.makeText(this, "城市不能为空", Toast.LENGTH_SHORT).show();
		}else if(setaddress.getText().toString().equals("")){
			Toast.makeText(this, "地址不能为空", Toast.LENGTH_SHORT).show();
		}else if(setdetailaddress.getText().toString().equals("")){
			Toast.makeText(this, "详细地址不能为空", Toast.LENGTH_SHORT).show();
		}else if(setname.getText().toString().equals("")){
			Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
		}else if(setphone.getText().toString().equals("")){
			Toast.makeText(this, "电话不能为空", Toast.LENGTH_SHORT).show();
		}else{
			valid = true;
		}
		return valid;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result leaves the form unchanged. A search result overwrites any coordinates
		// set earlier by the locate icon.
		switch (requestCode) {
		case 101:
			if(resultCode==RESULT_OK){
				city=data.getStringExtra("cityname");
				setcity.setText(city);
			}
			break;
		case 102:
			if(resultCode==RESULT_OK){
				strlng=data.getStringExtra("lng");
				strlat=data.getStringExtra("lat");
				address=data.getStringExtra("address");
				setaddress.setText(address);
			}
			break;

		default:
			break;
		}
		
	}
	/**
	 * Each id must exist in activity_add_delivery_address; otherwise findViewById returns null and
	 * the later setOnClickListener calls throw.
	 */
	private void initview() {
		back=(ImageView) findViewById(R.id.back);
		setcity=(EditText) findViewById(R.id.setcity);
		rightcity=(ImageView) findViewById(R.id.ivright);
		setaddress=(EditText) findViewById(R.id.setaddress);
		ivdingwei=(ImageView) findViewById(R.id.ivdingwei);
		setdetailaddress=(EditText) findViewById(R.id.setdetailaddress);
		setname=(EditText) findViewById(R.id.setname);
		setphone=(EditText) findViewById(R.id.setphone);
		checkdefaultaddress=(CheckBox) findViewById(R.id.checkdefaultaddress);
		btsaveaddress=(Button) findViewById(R.id.savenewaddress);
		pbload=(ProgressBar) findViewById(R.id.pbload);
	}
}
