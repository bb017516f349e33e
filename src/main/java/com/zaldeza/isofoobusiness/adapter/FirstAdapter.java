package com.zaldeza.isofoobusiness.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.bean.InitImportBean;

import java.util.List;

/**
 * 导入商品：一级分类（横向列表），选中的一项显示为绿色
 */
public class FirstAdapter extends BaseAdapter {
	List<InitImportBean.Data.AllLargeCategory> list;
	Context mContext;
	int selectItem = 0;

	public FirstAdapter(List<InitImportBean.Data.AllLargeCategory> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public InitImportBean.Data.AllLargeCategory getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gallery_item_header2, null);
		}
		TextView tvbig = (TextView) convertView.findViewById(R.id.tvbig);
		tvbig.setText(list.get(position).getLarge_category_name());
		tvbig.setTextColor(Color.parseColor(position == selectItem ? "#02ab5d" : "#808080"));
		return convertView;
	}
}
