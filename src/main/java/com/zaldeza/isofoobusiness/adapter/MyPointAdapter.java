/*
 * Turns point-change records into list rows that show a title, a description, a shortened date and
 * a signed point amount. It uses convertView recycling, with the child views kept in a ViewHolder
 * tag. The sign of the amount comes from the record's change direction. addAll changes the held
 * list in place and then notifies the view.
 */
package com.zaldeza.isofoobusiness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.bean.PointBean;

import java.util.List;

public class MyPointAdapter extends BaseAdapter{
	Context mContext;
	LayoutInflater mInflater;
	List<PointBean.PointData> list;
	
	public MyPointAdapter(List<PointBean.PointData> list,Context c) {
		mContext=c;
		this.list=list;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public PointBean.PointData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_mypoint, null);
			holder.trantitle = (TextView) convertView.findViewById(R.id.tran_title);
			holder.goodslistname = (TextView) convertView.findViewById(R.id.goodslistname);
			holder.points = (TextView) convertView.findViewById(R.id.points);
			holder.buydate = (TextView) convertView.findViewById(R.id.buydate);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		PointBean.PointData data = list.get(position);
		holder.trantitle.setText(data.getChange_title());
		holder.goodslistname.setText(data.getChange_desc());
		// drop the last four characters of the timestamp
		String time = data.getCreate_time().substring(0,data.getCreate_time().length()-4);
		holder.buydate.setText(time);
		// 1 = points gained, 2 = points spent
		int direct = data.getChange_direct();
		// With an amount of 30, direction 1 shows "+30" and direction 2 shows "-30". Any other
		// direction clears the text. This matters because a recycled row could still hold the
		// previous row's amount.
		if(direct == 1){
			holder.points.setText("+"+data.getChange_integral());
		}else if(direct == 2){
			holder.points.setText("-"+data.getChange_integral());
		}else{
			holder.points.setText("");
		}
		
		return convertView;
	}
	public class ViewHolder{
		TextView trantitle,goodslistname,buydate,points;
	}
	
	/**
	 * When isClearData is true the contents are replaced, and when it is false the new items are
	 * appended. The list passed to the constructor is the one that changes.
	 */
	public void addAll(List<PointBean.PointData> listsource,boolean isClearData){
        if(isClearData){
            this.list.clear();
        }
        this.list.addAll(listsource);
        notifyDataSetChanged();
    }
}
