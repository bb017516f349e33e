/*
 * Binds PayListBean payment models into item_payway rows, one row per model in the caller's list.
 * Views are recycled through a ViewHolder kept in each row's tag; each bind sets the name, shows
 * the checked or unchecked mark by isSelected, and picks an icon from pay_mode_id.
 */
package com.zaldeza.isofoobusiness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.bean.PayListBean;

import java.util.List;

public class SurePaywayAdapter extends BaseAdapter {
	LayoutInflater mInflater;
	
	List<PayListBean.Data.Paymodels> list;
	Context mContext;

	public SurePaywayAdapter(List<PayListBean.Data.Paymodels> list,Context mContext) {
		super();
		this.list= list;
		this.mContext= mContext;
		
		// Looked up once and shared by every getView call.
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public PayListBean.Data.Paymodels getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and child lookups happen only for a fresh row; a recycled row reuses the
		// holder from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_payway, null);
			holder.payimage = (ImageView) convertView.findViewById(R.id.payimage);
			holder.ivcheck = (ImageView) convertView.findViewById(R.id.ivcheck);
			holder.ivcheckno = (ImageView) convertView.findViewById(R.id.ivcheckno);
			holder.payname = (TextView) convertView.findViewById(R.id.payname);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		PayListBean.Data.Paymodels data = list.get(position);
		holder.payname.setText(data.getName());
		// One mark is VISIBLE and the other GONE, so the pair never shows both at once.
		if(data.isSelected()){
			holder.ivcheck.setVisibility(View.VISIBLE);
			holder.ivcheckno.setVisibility(View.GONE);
		}else{
			holder.ivcheck.setVisibility(View.GONE);
			holder.ivcheckno.setVisibility(View.VISIBLE);
		}
		// Ids other than "1", "2" and "3" set no icon, so a recycled row keeps its previous one; a
		// null pay_mode_id throws.
		if(data.getPay_mode_id().equals("1")){
			holder.payimage.setImageResource(R.drawable.weixin);
		}else if(data.getPay_mode_id().equals("2")){
			holder.payimage.setImageResource(R.drawable.zhifubao);
		}else if(data.getPay_mode_id().equals("3")){
			holder.payimage.setImageResource(R.drawable.yuezhifu);
		}
		return convertView;
	}

	public class ViewHolder {
		ImageView payimage,ivcheck,ivcheckno;
		TextView payname;
	}
}
