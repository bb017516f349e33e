/*
 * Lists the dispatch cart items of a ConfirmOrderBean received as the serializable intent extra
 * "cobean", shown through PaidanDetailAdapter; the back icon just finishes the activity.
 */
package com.zaldeza.isofoobusiness.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.adapter.PaidanDetailAdapter;
import com.zaldeza.isofoobusiness.bean.ConfirmOrderBean;

import java.util.List;

/**
 * 派单详情界面
 */
public class PaidanDetailActivity extends Activity {

	private ImageView back;
	private ListView lvdetail;
	private ConfirmOrderBean coBean;
	private List<ConfirmOrderBean.Data.DispatchCart> dispatchData;
	private PaidanDetailAdapter pAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paidan_detail);
		// Must run before initview, because initview builds the adapter from dispatchData.
		getintent();
		initview();
		initaction();
	}

	private void initaction() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void getintent() {
		coBean=(ConfirmOrderBean) getIntent().getSerializableExtra("cobean");
		// If the extra is absent, dispatchData stays null and is still passed to the adapter in
		// initview.
		if (coBean!=null) {
			dispatchData=coBean.getData().getDispatchCart();
		}
	}

	private void initview() {
		back=(ImageView) findViewById(R.id.back);
		lvdetail=(ListView) findViewById(R.id.lvdetail);
		pAdapter=new PaidanDetailAdapter(dispatchData, this);
		lvdetail.setAdapter(pAdapter);
	}

}
