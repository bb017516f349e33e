/*
 * Collects the shop form and combines it with location values from the inherited accessors
 * getAddress, getDescribe, getLng and getLat. onResume refreshes the shown location each time the
 * screen comes back to the front. The submit handler refuses to send while getAddress() is still
 * empty. addshop reads the accessors again at submit time, so the request carries their current
 * values rather than the text on screen.
 */
package com.zaldeza.isofoobusiness.activity;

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
import com.zaldeza.isofoobusiness.utils.PhoneUtil;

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
		// The label is only refreshed here, so a fix that arrives while the screen stays in front
		// shows only at the next resume; submitting does not depend on this label.
		tvlocation.setText(getAddress());
	}

	private void addshop() {
		String url = "https://api.vendor-service.example/business/api/v2.0/supplier_store/add_supplier_store";
		JsonObject params = new Gson().toJsonTree(getparams()).getAsJsonObject();
		params.addProperty("account_id", getAccount_id());
		params.addProperty("store_name", setshopname.getText().toString().trim());
		params.addProperty("store_consignee", setconnectname.getText().toString().trim());
		params.addProperty("region_phone", setconnectphone.getText().toString().trim());
		params.addProperty("region_position", getAddress());
		params.addProperty("region_position_name", getDescribe());
		params.addProperty("region_address", etaddressdetail.getText().toString().trim());
		params.addProperty("longitude", getLng());
		params.addProperty("latitude", getLat());
		submit(url, params);
	}
}
