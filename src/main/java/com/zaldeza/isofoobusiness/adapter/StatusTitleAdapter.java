/*
 * Shows a row of status titles from ChangeHistoryActivity's TitleData list, one TextView per item,
 * colouring the item at selectItem with #04CA68 and every other item black. The caller moves the
 * highlight with setSelectItem and then calls notifyDataSetChanged, since setSelectItem does not
 * redraw by itself.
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
import com.zaldeza.isofoobusiness.activity.ChangeHistoryActivity;

import java.util.List;

public class StatusTitleAdapter extends BaseAdapter {
	LayoutInflater mInflater;
	Context mContext;
	/**
	 * Kept as a field and reassigned on each getView, so it refers only to the row being bound at
	 * that moment.
	 */
	ViewHolder holder = null;
	private int selectedPosition;

	private List<ChangeHistoryActivity.titleBean.TitleData> list;

	public StatusTitleAdapter(List<ChangeHistoryActivity.titleBean.TitleData> list,Context mContext) {
		super();
		this.list = list;
		this.mContext = mContext;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return list.size();
	}

	public ChangeHistoryActivity.titleBean.TitleData getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Starts at 0, so the first title is highlighted until setSelectItem is called.
	 */
	private int selectItem =0;
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.order_gallery_item, null);
			holder.tvfirst = (TextView) convertView.findViewById(R.id.textView);

			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		//此处需注意 第一个展示
		holder.tvfirst.setText((list.get(position)).getName());

		if(position == 0){
			holder.tvfirst.setTextColor(Color.parseColor("#04CA68"));
		}

		// A recycled row may carry the previous row's colour, so both branches set one.
		if (position == selectItem) {
			holder.tvfirst.setTextColor(Color.parseColor("#04CA68"));
		} else {
			holder.tvfirst.setTextColor(Color.BLACK);
		}
		return convertView;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	public class ViewHolder {
		TextView tvfirst;
	}
}
