package com.zaldeza.isofoobusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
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

/**
 * 添加门店：名称、联系人、电话和详细地址由商户填写，门店位置取设备当前的定位。提交成功后回到打开它的界面。
 */
public class AddShopActivity extends MyBaseActivity {
	private ImageView back;
	private EditText setshopname, setconnectname, setconnectphone, etaddressdetail;
	private TextView tvlocation;
	private Button submitshop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_shop);
		back = (ImageView) findViewById(R.id.back);
		setshopname = (EditText) findViewById(R.id.setshopname);
		setconnectname = (EditText) findViewById(R.id.setconnectname);
		setconnectphone = (EditText) findViewById(R.id.setconnectphone);
		etaddressdetail = (EditText) findViewById(R.id.etaddressdetail);
		tvlocation = (TextView) findViewById(R.id.tvlocation);
		submitshop = (Button) findViewById(R.id.submitshop);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		submitshop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (setshopname.getText().toString().trim().equals("")) {
					Toast.makeText(AddShopActivity.this, "请输入门店名称", Toast.LENGTH_SHORT).show();
				} else if (setconnectname.getText().toString().trim().equals("")) {
					Toast.makeText(AddShopActivity.this, "请输入联系人", Toast.LENGTH_SHORT).show();
				} else if (!PhoneUtil.isMobileNO(setconnectphone.getText().toString())) {
					Toast.makeText(AddShopActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				} else if (getAddress().equals("")) {
					Toast.makeText(AddShopActivity.this, "正在定位，请稍后再试", Toast.LENGTH_SHORT).show();
				} else {
					addshop();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		tvlocation.setText(getAddress());
	}

	private void addshop() {
		String url = "https://api.vendor-service.example/business/api/v2.0/supplier_store/add_supplier_store";
		final Gson gson = new Gson();
		JsonObject params = gson.toJsonTree(getparams()).getAsJsonObject();
		params.addProperty("account_id", getAccount_id());
		params.addProperty("store_name", setshopname.getText().toString().trim());
		params.addProperty("store_consignee", setconnectname.getText().toString().trim());
		params.addProperty("region_phone", setconnectphone.getText().toString().trim());
		params.addProperty("region_position", getAddress());
		params.addProperty("region_position_name", getDescribe());
		params.addProperty("region_address", etaddressdetail.getText().toString().trim());
		params.addProperty("longitude", getLng());
		params.addProperty("latitude", getLat());
		MyApp.liteHttp.executeAsync(new StringRequest(url).setHttpBody(new JsonBody(params))
				.setMethod(HttpMethods.Post).addHeader("Content-Type", "application/json")
				.setHttpListener(new HttpListener<String>() {
					@Override
					public void onSuccess(String data, Response<String> response) {
						CityBean bean = gson.fromJson(data, CityBean.class);
						Toast.makeText(AddShopActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
						if (bean.getError_code().equals("100")) {
							finish();
						} else if (bean.getError_code().equals("401")) {
							startActivity(new Intent(AddShopActivity.this, LoginActivity.class));
						}
					}

					@Override
					public void onFailure(HttpException e, Response<String> response) {
						Toast.makeText(AddShopActivity.this, "服务器繁忙", Toast.LENGTH_SHORT).show();
					}
				}));
	}
}
