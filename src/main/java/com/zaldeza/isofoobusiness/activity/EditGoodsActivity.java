/*
 * Edits an existing goods item whose fields all arrive as intent extras, so nothing is fetched;
 * the category path and unit are shown read-only and are not sent back. Saving checks the name and
 * price the way the add screen does and posts the form with the store and goods ids through the
 * inherited submit(). The overridden saved() hook broadcasts the current shelf count and closes
 * the screen.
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
import com.zaldeza.isofoobusiness.app.MyApp;

/**
 * 编辑商品：字段来自商品列表传来的 extras；保存成功后发送 "goodscount" 广播，列表界面随之刷新。
 */
public class EditGoodsActivity extends MyBaseActivity {
	private ImageView back;
	private EditText setgoodsname, setgoodsprice, setgoodsspecif, etgooddescrib;
	private TextView category, tvgoodunits;
	private Button btsavegoods;
	private String storeid, goodsid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_goods);
		back = (ImageView) findViewById(R.id.back);
		category = (TextView) findViewById(R.id.category);
		tvgoodunits = (TextView) findViewById(R.id.tvgoodunits);
		setgoodsname = (EditText) findViewById(R.id.setgoodsname);
		setgoodsprice = (EditText) findViewById(R.id.setgoodsprice);
		setgoodsspecif = (EditText) findViewById(R.id.setgoodsspecif);
		etgooddescrib = (EditText) findViewById(R.id.etgooddescrib);
		btsavegoods = (Button) findViewById(R.id.btsavegoods);

		Intent intent = getIntent();
		storeid = intent.getStringExtra("supplier_store_id");
		goodsid = intent.getStringExtra("goods_id");
		// Joins the three category names with " > "; a missing extra shows as the text "null" in
		// its slot, because Java string concatenation renders null that way.
		category.setText(intent.getStringExtra("large_category_name") + " > " + intent.getStringExtra("middle_category_name")
				+ " > " + intent.getStringExtra("small_category_name"));
		tvgoodunits.setText(intent.getStringExtra("goods_units"));
		setgoodsname.setText(intent.getStringExtra("goods_name"));
		setgoodsprice.setText(intent.getStringExtra("goods_price"));
		setgoodsspecif.setText(intent.getStringExtra("goods_specif"));
		etgooddescrib.setText(intent.getStringExtra("goods_details"));

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btsavegoods.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (setgoodsname.getText().toString().trim().equals("")) {
					Toast.makeText(EditGoodsActivity.this, "请输入商品名称", Toast.LENGTH_SHORT).show();
				} else if (!setgoodsprice.getText().toString().trim().matches("\\d+(\\.\\d{1,2})?")) {
					Toast.makeText(EditGoodsActivity.this, "请输入正确的价格", Toast.LENGTH_SHORT).show();
				} else {
					savegoods();
				}
			}
		});
	}

	private void savegoods() {
		String url = "https://api.shop.example/business/api/v1.0/goods/modify_goods";
		JsonObject params = new Gson().toJsonTree(getparams()).getAsJsonObject();
		params.addProperty("account_id", getAccount_id());
		params.addProperty("supplier_store_id", storeid);
		// goods_id names the item to change; this request carries no category, so the item's
		// category is not changed from this screen.
		params.addProperty("goods_id", goodsid);
		params.addProperty("goods_name", setgoodsname.getText().toString().trim());
		params.addProperty("goods_price", setgoodsprice.getText().toString().trim());
		params.addProperty("goods_specif", setgoodsspecif.getText().toString().trim());
		params.addProperty("goods_details", etgooddescrib.getText().toString().trim());
		submit(url, params);
	}

	@Override
	protected void saved() {
		Intent mIntent = new Intent("goodscount");
		// Sends MyApp.shelfcount parsed as an int under "gcount"; this screen does not change the
		// count, it only rebroadcasts it so listeners on "goodscount" can refresh.
		mIntent.putExtra("gcount", Integer.parseInt(MyApp.shelfcount));
		sendBroadcast(mIntent);
		finish();
	}
}
