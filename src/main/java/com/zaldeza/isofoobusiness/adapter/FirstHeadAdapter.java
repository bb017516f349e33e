/*
 * Binds the wholesale large categories to tab rows that show their names. The tab at the selected
 * position is drawn in the app's small green and the others in dark grey.
 */
package com.zaldeza.isofoobusiness.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.bean.AllgoodHead;

import java.util.List;

/**
 * The wholesale categories as tabs of a HorizontalListView; the selected tab is shown in green.
 */
public class FirstHeadAdapter extends BaseAdapter {
	List<AllgoodHead.Data> list;
	Context mContext;
	LayoutInflater mInflater;
	/**
	 * -1 means no tab is selected at first, unlike CategoryAdapter, which starts with row 0.
	 */
	private int selectItem = -1;

	public FirstHeadAdapter(List<AllgoodHead.Data> list, Context context) {
		this.list = list;
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public AllgoodHead.Data getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.gallery_item_header, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.textview);
		tv.setText(list.get(position).getLarge_category_name());
		// The colour is reset on every bind, so recycled views drop an old highlight.
		tv.setTextColor(position == selectItem ? mContext.getResources().getColor(R.color.smallgreen) : Color.DKGRAY);
		return convertView;
	}

	/**
	 * Stores the position only; notifyDataSetChanged() is needed before the tabs redraw.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}
}
