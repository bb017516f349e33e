/*
 * Builds and submits a bank card form and serves as a template for subclasses: layout(),
 * initview() and card() are the steps they can override, called from onCreate and sendpost. The
 * bank name is not typed; it comes back from CardSearchActivity through onActivityResult under
 * request code 1. sendpost lets card() add identifying fields and choose the endpoint before the
 * form fields go in, then hands everything to the inherited submit().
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

/**
 * 添加银行卡: holder, card number and the bank picked in CardSearchActivity.
 */
public class CardAddActivity extends MyBaseActivity {
	private ImageView back;
	/**
	 * Protected so a subclass's initview() can prefill the form once super.initview() has bound
	 * these views.
	 */
	protected EditText etcardname;
	protected EditText etcardnumber;
	protected TextView tvcardtype;
	private ImageView ivsearchcard;
	private Button btsave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// layout() is inflated before initview() runs because the views it looks up exist only in
		// that layout; a subclass layout needs the same view ids.
		setContentView(layout());
		initview();
		initAction();
	}

	protected int layout() {
		return R.layout.activity_card_add;
	}

	protected void initview() {
		back = (ImageView) findViewById(R.id.back);
		etcardname = (EditText) findViewById(R.id.setcardname);
		etcardnumber = (EditText) findViewById(R.id.setcardnumber);
		tvcardtype = (TextView) findViewById(R.id.setcardtype);
		ivsearchcard = (ImageView) findViewById(R.id.ivsearchcard);
		btsave = (Button) findViewById(R.id.btsave);
	}

	private void initAction() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ivsearchcard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(CardAddActivity.this, CardSearchActivity.class), 1);
			}
		});
		btsave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkEdit()) {
					sendpost();
				}
			}
		});
	}

	private boolean checkEdit() {
		if (etcardname.getText().toString().trim().equals("")) {
			Toast.makeText(this, "持卡人不能为空", Toast.LENGTH_SHORT).show();
			return false;
		} else if (etcardnumber.getText().toString().trim().equals("")) {
			Toast.makeText(this, "卡号不能为空", Toast.LENGTH_SHORT).show();
			return false;
		} else if (tvcardtype.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请选择银行", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	private void sendpost() {
		JsonObject params = new Gson().toJsonTree(getparams()).getAsJsonObject();
		// card() runs before the form fields are added, so it can put identifying keys into
		// params; a form key added afterwards with the same name would replace its value.
		String url = card(params);
		params.addProperty("user_name", etcardname.getText().toString().trim());
		params.addProperty("card_no", etcardnumber.getText().toString().trim());
		params.addProperty("bank_name", tvcardtype.getText().toString());
		submit(url, params);
	}

	/** Adds what names the card beyond its fields, and gives the URL: a new card here. */
	protected String card(JsonObject params) {
		return "https://api.service.example/api/v2.3/card/add";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request 1 updates the bank; cancelling the search keeps the
		// previous choice.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			tvcardtype.setText(data.getStringExtra("cardname"));
		}
	}
}
