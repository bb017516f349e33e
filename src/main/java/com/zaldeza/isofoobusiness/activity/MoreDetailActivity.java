/*
 * Lists an order's goods lines from a DistributedetailBean passed whole as a serializable extra,
 * so no request is made; the adapter gets the bean's order_detail_list directly.
 */
package com.zaldeza.isofoobusiness.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.adapter.DistributeDetailAdapter;
import com.zaldeza.isofoobusiness.bean.DistributedetailBean;

/**
 * An order's full goods list, from the "detailbean" extra.
 */
public class MoreDetailActivity extends MyBaseActivity {

	private ImageView back;
	private ListView lvorderdetail;
	private DistributedetailBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_detail);
		// The caller must put a DistributedetailBean under "detailbean"; the cast and the
		// getData() chain that follows assume it is present.
		bean = (DistributedetailBean) getIntent().getSerializableExtra("detailbean");
		back = (ImageView) findViewById(R.id.back);
		lvorderdetail = (ListView) findViewById(R.id.lvorderdetail);
		lvorderdetail.setAdapter(new DistributeDetailAdapter(bean.getData().getOrder_detail_list(), this));
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
