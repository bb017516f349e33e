/*
 * Lets CategoryAdapter show the second-level categories of the goods import screen in the shared
 * one-text-view row layout.
 */
package com.zaldeza.isofoobusiness.adapter;

import android.content.Context;

import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.bean.InitImportBean;

import java.util.List;

/**
 * 导入商品：二级分类，选中的一项显示为绿色
 */
public class SecondAdapter extends CategoryAdapter<InitImportBean.Data.FirstLargeToMiddle> {

	public SecondAdapter(List<InitImportBean.Data.FirstLargeToMiddle> list, Context mContext) {
		super(list, mContext, R.layout.text_layout, R.id.textview);
	}

	@Override
	String name(InitImportBean.Data.FirstLargeToMiddle item) {
		// Each row's text is the entry's middle category name.
		return item.getMiddle_category_name();
	}
}
