/*
 * Creates a goods item for the store passed in as supplier_store_id. On start it fetches the
 * account's category tree and flattens the small categories into spinner labels that carry their
 * large and middle parents and their unit. It keeps that list in smalllist, so a spinner position
 * maps straight back to a category id. The save button checks the name, the price and that
 * categories have loaded; savegoods then builds a JSON body on top of the inherited getparams()
 * and hands it to the inherited submit().
 */
package com.zaldeza.isofoobusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.CategoryBean;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建商品：选择小类（连同它的中类、大类和单位），填写名称、价格、规格和描述，提交后进入审核中列表。
 */
public class AddGoodsActivity extends MyBaseActivity {
	private ImageView back;
	private Spinner spsmallcategory;
	private EditText setgoodsname, setgoodsprice, setgoodsspecif, etgooddescrib;
	private Button btsavegoods;
	private String storeid;
	/**
	 * Starts empty so the save check can tell that categories have not loaded yet; the server list
	 * replaces it wholesale, and its index order must match the spinner adapter's order.
	 */
	private List<CategoryBean.DataData.Small_list> smalllist = new ArrayList<CategoryBean.DataData.Small_list>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_goods);
		storeid = getIntent().getStringExtra("supplier_store_id");
		back = (ImageView) findViewById(R.id.back);
		spsmallcategory = (Spinner) findViewById(R.id.spsmallcategory);
		setgoodsname = (EditText) findViewById(R.id.setgoodsname);
		setgoodsprice = (EditText) findViewById(R.id.setgoodsprice);
		setgoodsspecif = (EditText) findViewById(R.id.setgoodsspecif);
		etgooddescrib = (EditText) findViewById(R.id.etgooddescrib);
		btsavegoods = (Button) findViewById(R.id.btsavegoods);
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
					Toast.makeText(AddGoodsActivity.this, "请输入商品名称", Toast.LENGTH_SHORT).show();
				} else if (!setgoodsprice.getText().toString().trim().matches("\\d+(\\.\\d{1,2})?")) {
					Toast.makeText(AddGoodsActivity.this, "请输入正确的价格", Toast.LENGTH_SHORT).show();
				} else if (smalllist.size() == 0) {
					Toast.makeText(AddGoodsActivity.this, "请选择分类", Toast.LENGTH_SHORT).show();
				} else {
					savegoods();
				}
			}
		});
		// The request runs asynchronously, so the form is usable before categories arrive; the
		// size check in the save handler covers that window.
		getcategory();
	}

	private void getcategory() {
		// getHeader()'s result is appended directly after the account id, with no separator added
		// here.
		String url = "https://api.vendor.example/business/api/v2.1/goods/category_list?account_id=" + getAccount_id() + getHeader();
		final Gson gson = new Gson();
		MyApp.liteHttp.executeAsync(new StringRequest(url).setMethod(HttpMethods.Get)
				.addHeader("Content-Type", "application/json").setHttpListener(new HttpListener<String>() {
					@Override
					public void onSuccess(String data, Response<String> response) {
						CategoryBean bean = gson.fromJson(data, CategoryBean.class);
						// Error code 100 is success and 401 opens the login screen; any other code
						// shows the server's error text.
						if (bean.getError_code().equals("100")) {
							smalllist = bean.getData().getSmall_list();
							List<String> names = new ArrayList<String>();
							for (CategoryBean.DataData.Small_list small : smalllist) {
								// Each label reads like "Large > Middle > Small（unit）"; when no
								// parent pair is found the prefix is empty and only "Small（unit）"
								// shows.
								names.add(categoryname(bean.getData(), small) + small.getSmall_category_name()
										+ "（" + small.getSmall_category_units() + "）");
							}
							spsmallcategory.setAdapter(new ArrayAdapter<String>(AddGoodsActivity.this,
									android.R.layout.simple_spinner_item, names));
						} else if (bean.getError_code().equals("401")) {
							startActivity(new Intent(AddGoodsActivity.this, LoginActivity.class));
						} else {
							Toast.makeText(AddGoodsActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException e, Response<String> response) {
						Toast.makeText(AddGoodsActivity.this, "服务器繁忙", Toast.LENGTH_SHORT).show();
					}
				}));
	}

	/** "大类 > 中类 > " of a small category. */
	private String categoryname(CategoryBean.DataData data, CategoryBean.DataData.Small_list small) {
		// Searches the middle list for the small category's parent, then the large list for that
		// middle's parent; if either link is missing, the loops fall through to the empty prefix.
		for (CategoryBean.DataData.Middle_list middle : data.getMiddle_list()) {
			if (middle.getMiddle_category_id().equals(small.getMiddle_category_id())) {
				for (CategoryBean.DataData.Large_list large : data.getLarge_list()) {
					if (large.getLarge_category_id().equals(middle.getLarge_category_id())) {
						return large.getLarge_category_name() + " > " + middle.getMiddle_category_name() + " > ";
					}
				}
			}
		}
		return "";
	}

	private void savegoods() {
		String url = "https://api.shop.example/business/api/v1.0/goods/add_goods";
		// Starts from the inherited common parameters serialized as a JSON object and adds the
		// form fields on top; a key added here that getparams() already holds is overwritten.
		JsonObject params = new Gson().toJsonTree(getparams()).getAsJsonObject();
		params.addProperty("account_id", getAccount_id());
		params.addProperty("supplier_store_id", storeid);
		// Maps the spinner's selected position back into smalllist to get the id; this relies on
		// the adapter having been built from the same list in the same order.
		params.addProperty("small_category_id", smalllist.get(spsmallcategory.getSelectedItemPosition()).getSmall_category_id());
		params.addProperty("goods_name", setgoodsname.getText().toString().trim());
		params.addProperty("goods_price", setgoodsprice.getText().toString().trim());
		params.addProperty("goods_specif", setgoodsspecif.getText().toString().trim());
		params.addProperty("goods_details", etgooddescrib.getText().toString().trim());
		submit(url, params);
	}
}
