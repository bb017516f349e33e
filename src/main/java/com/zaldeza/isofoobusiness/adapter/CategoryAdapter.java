/*
 * Binds category items to rows that show each item's name; subclasses choose the name, the row
 * layout and the text view. The row whose position equals selectItem is drawn green and the rest
 * grey.
 */
package com.zaldeza.isofoobusiness.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 导入商品的分类列表：每项一个名称，选中的一项显示为绿色
 */
public abstract class CategoryAdapter<T> extends BaseAdapter {
	List<T> list;
	Context mContext;
	/**
	 * Row 0 is highlighted until setSelectItem() is called.
	 */
	int selectItem = 0;
	private final int layout, text;

	CategoryAdapter(List<T> list, Context mContext, int layout, int text) {
		this.list = list;
		this.mContext = mContext;
		this.layout = layout;
		this.text = text;
	}

	/** The name that the item's row shows. */
	abstract String name(T item);

	/**
	 * Only stores the position; the rows redraw in the new colours after notifyDataSetChanged().
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(layout, null);
		}
		TextView tv = (TextView) convertView.findViewById(text);
		tv.setText(name(list.get(position)));
		// The colour is set on every bind, so a recycled row does not keep the highlight of the
		// row it last showed.
		tv.setTextColor(Color.parseColor(position == selectItem ? "#02ab5d" : "#808080"));
		return convertView;
	}
}
