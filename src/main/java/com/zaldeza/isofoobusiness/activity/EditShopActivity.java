/*
 * Edits an existing shop whose form text, coordinates and position text arrive as intent extras.
 * The four location values live in fields rather than being read live, so the shop keeps its
 * stored location unless the merchant taps the location button. That button replaces all four at
 * once with the device's current fix from the inherited accessors. editshop sends the held values
 * together with the trimmed form text through the inherited submit().
 */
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
import com.zaldeza.isofoobusiness.utils.PhoneUtil;

/**
 * 编辑门店：字段来自门店列表或门店详情传来的 extras；“使用当前位置”把门店位置换成设备当前的定位。
 */
public class EditShopActivity extends MyBaseActivity {
	private ImageView back;
	private EditText setshopname, setconnectname, setconnectphone, etaddressdetail;
	private TextView tvlocation;
	private Button submitshop, locationicon;
	/**
	 * position, region_position_name, editlng and editlat are set together, either from the extras
	 * or by one button press, so the values sent never mix the stored location with a new fix.
	 */
	private String supplier_store_id, position, region_position_name, editlng, editlat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_shop);
		back = (ImageView) findViewById(R.id.back);
		setshopname = (EditText) findViewById(R.id.setshopname);
		setconnectname = (EditText) findViewById(R.id.setconnectname);
		setconnectphone = (EditText) findViewById(R.id.setconnectphone);
		etaddressdetail = (EditText) findViewById(R.id.etaddressdetail);
		tvlocation = (TextView) findViewById(R.id.tvlocation);
		submitshop = (Button) findViewById(R.id.submitshop);
		locationicon = (Button) findViewById(R.id.locationicon);

		Intent intent = getIntent();
		supplier_store_id = intent.getStringExtra("supplier_store_id");
		position = intent.getStringExtra("position");
		region_position_name = intent.getStringExtra("region_position_name");
		editlng = intent.getStringExtra("editlng");
		editlat = intent.getStringExtra("editlat");
		setshopname.setText(intent.getStringExtra("store_name"));
		setconnectname.setText(intent.getStringExtra("store_consignee"));
		setconnectphone.setText(intent.getStringExtra("region_phone"));
		etaddressdetail.setText(intent.getStringExtra("region_address"));
		tvlocation.setText(position);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		locationicon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty address means no fix yet; the held location is kept as it is instead of
				// being cleared.
				if (getAddress().equals("")) {
					Toast.makeText(EditShopActivity.this, "正在定位，请稍后再试", Toast.LENGTH_SHORT).show();
				} else {
					// All four values are replaced in one step, and the label is updated to match
					// the new position.
					position = getAddress();
					region_position_name = getDescribe();
					editlng = getLng();
					editlat = getLat();
					tvlocation.setText(position);
				}
			}
		});
		submitshop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (setshopname.getText().toString().trim().equals("")) {
					Toast.makeText(EditShopActivity.this, "请输入门店名称", Toast.LENGTH_SHORT).show();
				} else if (setconnectname.getText().toString().trim().equals("")) {
					Toast.makeText(EditShopActivity.this, "请输入联系人", Toast.LENGTH_SHORT).show();
				} else if (!PhoneUtil.isMobileNO(setconnectphone.getText().toString())) {
					Toast.makeText(EditShopActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				} else {
					editshop();
				}
			}
		});
	}

	private void editshop() {
		String url = "https://api.vendor-service.example/business/api/v2.0/supplier_store/modify_supplier_store";
		JsonObject params = new Gson().toJsonTree(getparams()).getAsJsonObject();
		params.addProperty("account_id", getAccount_id());
		params.addProperty("supplier_store_id", supplier_store_id);
		params.addProperty("store_name", setshopname.getText().toString().trim());
		params.addProperty("store_consignee", setconnectname.getText().toString().trim());
		params.addProperty("region_phone", setconnectphone.getText().toString().trim());
		params.addProperty("region_position", position);
		params.addProperty("region_position_name", region_position_name);
		params.addProperty("region_address", etaddressdetail.getText().toString().trim());
		params.addProperty("longitude", editlng);
		params.addProperty("latitude", editlat);
		submit(url, params);
	}
}
