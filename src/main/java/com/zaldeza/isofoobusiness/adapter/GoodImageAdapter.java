/*
 * Binds a list of image URLs to small image rows, loading each through the shared ImageLoader with
 * the app's display options.
 */
package com.zaldeza.isofoobusiness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The pictures of an order's goods, one small image each, for a HorizontalListView.
 */
public class GoodImageAdapter extends BaseAdapter {
	/**
	 * Image URLs, one per row, in display order.
	 */
	List<String> list;
	Context mContext;
	LayoutInflater mInflater;

	public GoodImageAdapter(List<String> list, Context context) {
		this.list = list;
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.gallery_item_image, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		// Every bind starts a load, recycled rows included, so a reused view is pointed at this
		// position's URL.
		ImageLoader.getInstance().displayImage(list.get(position), image, MyApp.options);
		return convertView;
	}
}
