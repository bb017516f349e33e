package com.zaldeza.isofoobusiness.activity;

import com.google.gson.JsonObject;
import com.zaldeza.isofoobusiness.R;

/**
 * 修改银行卡: the card from the list (extras binding_no, user_name, card_no, bank_name), the bank
 * picked again in CardSearchActivity; saved as CardAddActivity saves a new card, by binding_no.
 */
public class CardEditActivity extends CardAddActivity {
	private String binding_no;

	@Override
	protected int layout() {
		return R.layout.activity_card_edit;
	}

	@Override
	protected void initview() {
		super.initview();
		// This runs after super.initview() because the fields it fills are looked up there.
		binding_no = getIntent().getStringExtra("binding_no");
		etcardname.setText(getIntent().getStringExtra("user_name"));
		etcardnumber.setText(getIntent().getStringExtra("card_no"));
		tvcardtype.setText(getIntent().getStringExtra("bank_name"));
	}

	@Override
	protected String card(JsonObject params) {
		// binding_no names which existing card the modify request changes.
		params.addProperty("binding_no", binding_no);
		return "https://api.service.example/api/v2.3/card/modify";
	}
}
