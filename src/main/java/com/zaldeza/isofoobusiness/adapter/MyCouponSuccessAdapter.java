/*
 * Turns coupon records into list rows that show the description, the expiry text, the face value
 * and the name in parentheses. It uses the usual recycling: a row is inflated only when the list
 * view supplies no convertView, and its child views are kept in a ViewHolder stored as the row's
 * tag. addAll changes the held list in place and then notifies the view so it redraws.
 */
package com.zaldeza.isofoobusiness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.bean.CouponBean;
import com.zaldeza.isofoobusiness.bean.ParamsBean;

import java.util.List;

public class MyCouponSuccessAdapter extends BaseAdapter {

	Context mContext;
	ParamsBean bean;
	LayoutInflater mInflater;
	List<CouponBean.CouponData> list;

	public MyCouponSuccessAdapter(ParamsBean bean,
			List<CouponBean.CouponData> list, Context context) {
		super();
		this.bean = bean;
		mContext = context;
		this.list = list;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CouponBean.CouponData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		CouponBean.CouponData data;
		ViewHolder holder;
		// A null convertView means there is no row to recycle. In that case the layout is inflated
		// and looked up once. Otherwise the holder saved in the tag gives the child views
		// directly.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_coupon_success, null);
			holder.coupon_desc = (TextView) convertView
					.findViewById(R.id.coupon_desc);
			holder.end_time = (TextView) convertView
					.findViewById(R.id.endtime);
			holder.couponprice = (TextView) convertView
					.findViewById(R.id.couponprice);
			holder.couponname = (TextView) convertView
					.findViewById(R.id.couponname);
			holder.linearback = (LinearLayout) convertView.findViewById(R.id.linearback);
			
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		 data = list.get(position);
		 // This is set on every bind, not only when the row is inflated, so each row has the same
		 // state whichever earlier row the recycled view came from.
		 holder.linearback.setEnabled(false);
		holder.coupon_desc.setText(data.getCoupon_desc());
		// drop the last four characters of the timestamp
		String time = data.getEnd_time().substring(0,data.getEnd_time().length()-4);
		holder.end_time.setText("有效期至"+time);
		holder.couponprice.setText(data.getFace_value());
		// A name of "A" is shown as "(A)".
		holder.couponname.setText("("+data.getName() +")");
		

		return convertView;
	}

	public class ViewHolder {
		TextView coupon_desc;
		TextView end_time;
		TextView couponprice;
		TextView couponname;
		LinearLayout linearback;
	}


	/**
	 * When isClearData is true the contents are replaced, and when it is false the new items are
	 * appended. Either way the list given to the constructor is changed in place.
	 */
	public void addAll(List<CouponBean.CouponData> listsource, boolean isClearData) {
		if (isClearData) {
			list.clear();
		}
		list.addAll(listsource);
		notifyDataSetChanged();
	}

}
