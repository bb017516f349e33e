/*
 * Shows a list of balance change records, reusing row views through a ViewHolder stored as the
 * tag. Each row's title is the order number when post_id is present, otherwise the transaction
 * title; the amount is signed and coloured by the direct field. addAll appends new records or
 * replaces the list, then redraws.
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
import com.zaldeza.isofoobusiness.bean.ChangerecordBean;

import java.util.List;

public class ChangeRecordsAdapter extends BaseAdapter {
	Context mContext;
	LayoutInflater mInflater;
	List<ChangerecordBean.RecordData> list;
	
	public  ChangeRecordsAdapter(List<ChangerecordBean.RecordData> list, Context mContext) {
		this.mContext = mContext;
		this.list = list;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ChangerecordBean.RecordData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_changerecords,null);
			holder.recordtitle=(TextView)convertView.findViewById(R.id.recordtital);
			holder.recorddetail=(TextView)convertView.findViewById(R.id.recorddetail);
			holder.recordmoney=(TextView)convertView.findViewById(R.id.recordmoney);
			holder.recorddate=(TextView)convertView.findViewById(R.id.recorddate);
			holder.textstate=(TextView)convertView.findViewById(R.id.textstate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ChangerecordBean.RecordData data=list.get(position);
		if(data.getPost_id()!=null){
			holder.recordtitle.setText("订单号："+data.getPost_id());
		}else{
			holder.recordtitle.setText(data.getTran_title());
		}
		holder.recorddetail.setText(data.getTran_desc());
		// Drops the last four characters of create_time, e.g. a 23-character value shows its first
		// 19; a value shorter than four characters throws StringIndexOutOfBoundsException.
		String time=data.getCreate_time().substring(0, data.getCreate_time().length()-4);
		holder.recorddate.setText(time);
		// direct must be numeric: 1 shows a plus sign in green, 2 a minus sign in red, and any
		// other number leaves the amount blank.
		int direct=Integer.parseInt(data.getDirect());
		switch (direct) {
		case 1:
			holder.recordmoney.setText("+"+data.getCurrency());
			holder.recordmoney.setTextColor(Color.parseColor("#02ab5d"));
			break;
		case 2:
			holder.recordmoney.setText("-"+data.getCurrency());
			holder.recordmoney.setTextColor(Color.parseColor("#dc2f30"));
			break;
		default:
			holder.recordmoney.setText("");
			break;
		}
		return convertView;
	}
	/**
	 * Changes the list given to the constructor in place; passing that same list with isClearData
	 * true empties it before addAll, leaving no rows.
	 */
	public void addAll(List<ChangerecordBean.RecordData> list, boolean isClearData) {
		if (isClearData) {
			this.list.clear();
		}
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}
	public class ViewHolder {
		TextView textstate;
		TextView recordtitle,recorddetail,recordmoney,recorddate;
	}
}
