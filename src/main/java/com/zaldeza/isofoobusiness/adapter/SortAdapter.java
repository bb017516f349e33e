package com.zaldeza.isofoobusiness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.bean.SearchCardBean;

import java.util.List;

/**
 * Banks sorted by letter; the first bank of each letter shows the letter above it.
 */
public class SortAdapter extends BaseAdapter {
	private List<SearchCardBean.Data> list;
	private Context mContext;

	public SortAdapter(Context mContext, List<SearchCardBean.Data> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/** Shows the given banks instead of the current ones (the search filter). */
	public void updateListView(List<SearchCardBean.Data> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SearchCardBean.Data getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are recycled through the ViewHolder, so the letter's visibility is set on every call
	 * and never left over from an earlier bank.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_card, null);
			holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SearchCardBean.Data data = list.get(position);
		// 该位置是其字母的第一项时显示字母
		if (position == getPositionForSection(data.getAlpha().charAt(0))) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(data.getAlpha());
		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}
		holder.tvTitle.setText(data.getName());
		return convertView;
	}

	/** The first position whose letter is section (a char), or -1 when no bank has it. */
	public int getPositionForSection(int section) {
		// This is a linear scan, so each row costs up to getCount() steps.
		for (int i = 0; i < getCount(); i++) {
			if (Character.toUpperCase(list.get(i).getAlpha().charAt(0)) == section) {
				return i;
			}
		}
		return -1;
	}

	final static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
	}
}
