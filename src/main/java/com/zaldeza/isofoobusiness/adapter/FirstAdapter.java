/*
 * Fills the generic category adapter with large categories, each row showing its large category
 * name in the header2 layout.
 */
package com.zaldeza.isofoobusiness.adapter;

import android.content.Context;

import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.bean.InitImportBean;

import java.util.List;

/**
 * 导入商品：一级分类（横向列表），选中的一项显示为绿色
 */
public class FirstAdapter extends CategoryAdapter<InitImportBean.Data.AllLargeCategory> {

	public FirstAdapter(List<InitImportBean.Data.AllLargeCategory> list, Context mContext) {
		super(list, mContext, R.layout.gallery_item_header2, R.id.tvbig);
	}

	@Override
	String name(InitImportBean.Data.AllLargeCategory item) {
		return item.getLarge_category_name();
	}
}
