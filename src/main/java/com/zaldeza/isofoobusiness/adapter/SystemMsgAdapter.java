/*
 * Shows system notices, each row giving title, content, a trimmed creation time and a detail link
 * whose target depends on notice_type. Rows are recycled through a ViewHolder in the tag, and
 * because a recycled row keeps its old listener, every branch that shows the link installs a fresh
 * one bound to the current notice. addAll replaces or extends the caller's list and redraws.
 */
package com.zaldeza.isofoobusiness.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.activity.AddNewGoodActivity;
import com.zaldeza.isofoobusiness.activity.MainActivity;
import com.zaldeza.isofoobusiness.activity.PackageManageActivity;
import com.zaldeza.isofoobusiness.bean.SysMsgBean;

import java.util.List;

public class SystemMsgAdapter extends BaseAdapter {
	Context mContext;
	List<SysMsgBean.MsgData> list;
	LayoutInflater mInflater;

	public SystemMsgAdapter(List<SysMsgBean.MsgData> list ,Context mContext) {
		super();
		this.mContext = mContext;
		this.list = list;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SysMsgBean.MsgData getItem(int position) {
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
			holder=new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_systemmsg, null);
			
			holder.ddstate = (TextView) convertView.findViewById(R.id.ddstate);
			holder.goodslistname= (TextView) convertView.findViewById(R.id.ddinclude);
			holder.buydate = (TextView) convertView.findViewById(R.id.systemdate);
			holder.todetail = (TextView) convertView.findViewById(R.id.todetail);
			
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}

		final SysMsgBean.MsgData data = list.get(position);
		
		holder.ddstate.setText(data.getNotice_title());
		holder.goodslistname.setText(data.getNotice_content());
		// Drops the last four characters of create_time; for example a 23-character value keeps
		// its first 19. A value shorter than four characters makes substring throw.
		String time = data.getCreate_time().substring(0,data.getCreate_time().length()-4);
		holder.buydate.setText(time);
		data.getPost_id();
		int type = data.getNotice_type();
		// INVISIBLE keeps the row's layout; any old listener stays attached, but a hidden view
		// takes no taps.
		if(type == 0){
			holder.todetail.setVisibility(View.INVISIBLE);//查看详情选项隐藏
		}else if (type == 1) {//新建商品
			holder.todetail.setVisibility(View.VISIBLE);
			holder.todetail.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, AddNewGoodActivity.class);
					// Only this type passes the notice's supplier_store_id along.
					intent.putExtra("supplier_store_id", data.getSupplier_store_id());
					mContext.startActivity(intent);
				}
			});
		}else if (type ==2) {//到账查询
			holder.todetail.setVisibility(View.VISIBLE);
			holder.todetail.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, MainActivity.class);
					intent.putExtra("fragid", 111);//到账查询
					mContext.startActivity(intent);
				}
			});
		}else if (type == 3) {//套餐管理
			holder.todetail.setVisibility(View.VISIBLE);
			holder.todetail.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, PackageManageActivity.class);
					mContext.startActivity(intent);
				}
			});
		}else if (type == 4) {//我的资产
			holder.todetail.setVisibility(View.VISIBLE);
			holder.todetail.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, MainActivity.class);
					// Same target as type 2, differing only in the fragid value.
					intent.putExtra("fragid", 304);
					mContext.startActivity(intent);
				}
			});
		}else{
			// Any other type, negative ones included, opens MainActivity with no extras.
			holder.todetail.setVisibility(View.VISIBLE);
			holder.todetail.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//TODO 消息界面的调转
					Intent intent = new Intent(mContext, MainActivity.class);
					mContext.startActivity(intent);
				}
			});
		}
		return convertView;
	}
	
	  /**
	     * 添加显示的数据 
	     *  
	     * @param list 
	     * @param isClearData 
	     *            是否清空以前的数据
	     */  
	    public void addAll(List<SysMsgBean.MsgData> list, boolean isClearData) {  
	        // true replaces the shown notices, false appends after them; the constructor's list
	        // must be mutable.
	        if (isClearData) {  
	        	this.list.clear();  
	        }  
	        this.list.addAll(list);  
	        notifyDataSetChanged();  
	    }
	
	public class ViewHolder{
		TextView ddstate,goodslistname,todetail,buydate;
	}
}
