/*
 * Lists finished orders. Each row shows the payable amount, up to four item pictures, a status
 * icon, and time or description text. Rows are recycled through a ViewHolder kept in the view tag,
 * so every bind must set each text, image and listener again. Status "6" shows the end icon, the
 * trade time and the order number, and enables the picture strip and the detail icon to open
 * GoodsDetailDoingActivity. Any other status shows the failure icon and the order description, and
 * taps do nothing. addAll refreshes the backing list.
 */
package com.zaldeza.isofoobusiness.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.activity.GoodsDetailDoingActivity;
import com.zaldeza.isofoobusiness.bean.OrderList;
import com.zaldeza.isofoobusiness.bean.ParamsBean;
import com.zaldeza.isofoobusiness.utils.SharedPreferencesUtil;
import com.zaldeza.isofoobusiness.utils.formatUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.List;

/**
 * 类描述： 成功订单的适配器
 */
public class OrderSuccessAdapter extends BaseAdapter{
	 
	Context mContext;
	List<OrderList.Data> list;
	LayoutInflater mInflater;
	int id;
	ParamsBean bean;
	public OrderSuccessAdapter(ParamsBean bean, List<OrderList.Data> list, Context context) {
		this.bean=bean;
		this.mContext = context;
		this.list = list;
		id= SharedPreferencesUtil.getSharePreInt(mContext, "UserInfo", "account_id");
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public OrderList.Data getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when there is no view to reuse; otherwise its holder is taken
		// back from the tag set below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.item_order_success, null);
			holder.h= (LinearLayout) convertView.findViewById(R.id.horizontal);
			holder.ordernumber= (TextView) convertView.findViewById(R.id.ordernumber);
			holder.totalmoney = (TextView) convertView.findViewById(R.id.tvtotalmoney);
			holder.ordertime = (TextView) convertView.findViewById(R.id.ordertime);
			holder.goodsimage1 = (ImageView) convertView.findViewById(R.id.goodimage1);
			holder.goodsimage2 = (ImageView) convertView.findViewById(R.id.goodimage2);
			holder.goodsimage3 = (ImageView) convertView.findViewById(R.id.goodimage3);
			holder.goodsimage4 = (ImageView) convertView.findViewById(R.id.goodimage4);
			holder.lgoodsimage = (LinearLayout) convertView.findViewById(R.id.lgoodsdetaildoing);
			holder.statusimage = (ImageView) convertView.findViewById(R.id.statusimage);
			holder.ivdetail= (ImageView) convertView.findViewById(R.id.ivdetail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the two listeners, created anew on each bind, capture this position's
		// order even after the view is reused for another row.
		final OrderList.Data info = list.get(position);
		String price = formatUtil.getdecimal(info.getAmount_payable());
		// For example, a formatted amount of 36.00 is shown as ￥36.00.
		holder.totalmoney.setText("￥"+price);
		ImageSize imageSize = new ImageSize(10, 10);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.zhanweitu180)
				.showImageOnFail(R.drawable.zhanweitu180).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		//根据返回的参数判断（相应的地址）显示自订单的图片
		ImageLoader.getInstance().displayImage(info.getDetails_pic1(), holder.goodsimage1,options);
		ImageLoader.getInstance().displayImage(info.getDetails_pic2(), holder.goodsimage2,options);
		ImageLoader.getInstance().displayImage(info.getDetails_pic3(), holder.goodsimage3,options);
		// All four picture slots are loaded on every bind, so a reused row starts loading this
		// order's pictures instead of keeping the previous ones.
		ImageLoader.getInstance().displayImage(info.getDetails_pic4(), holder.goodsimage4,options);
		//订单号和时间根据订单状态去改变
		if (info.getOrder_record_status().equals("6")) {
			// Status "6" puts the delivery time in the time view and the prefixed order ID in the
			// number view.
			holder.statusimage.setImageResource(R.drawable.end);
			holder.ordertime.setText("交易时间："+info.getDelivery_time());
			holder.ordernumber.setText("订单号：" + info.getOrder_record_id());
		}else {
			// Every status other than "6" lands here: the failure icon, the delivery time in the
			// order-number view, and the description in the time view.
			holder.statusimage.setImageResource(R.drawable.failure);
			holder.ordernumber.setText("交易时间："+info.getDelivery_time());
			holder.ordertime.setText(info.getOrder_record_desc());
		}
		// Setting a listener replaces the one from the view's previous bind, so a recycled row
		// never opens an older order.
		holder.lgoodsimage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only status "6" opens the details; for other statuses the tap is taken but
				// nothing happens.
				if (info.getOrder_record_status().equals("6")) {
					//跳转到商品详情                                
					Intent intent = new Intent(mContext,
							GoodsDetailDoingActivity.class);
					// The order record ID travels as order_info_id, and order_number carries the
					// same prefixed text the row shows for status "6".
					intent.putExtra("order_info_id", info.getOrder_record_id());
					intent.putExtra("order_supplier_id", info.getSupplier_id());
					intent.putExtra("order_record_type", info.getOrder_record_type());
					intent.putExtra("order_record_status", info.getOrder_record_status());
					intent.putExtra("delivery_time", info.getDelivery_time());
					intent.putExtra("order_number", "订单号："+info.getOrder_record_id());
					mContext.startActivity(intent);	
				}
			}
		});
		holder.ivdetail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same rule and extras as the picture-strip listener, so both must be changed
				// together.
				if (info.getOrder_record_status().equals("6")) {
					//跳转到商品详情                                
					Intent intent = new Intent(mContext,
							GoodsDetailDoingActivity.class);
					intent.putExtra("order_info_id", info.getOrder_record_id());
					intent.putExtra("order_supplier_id", info.getSupplier_id());
					intent.putExtra("order_record_type", info.getOrder_record_type());
					intent.putExtra("order_record_status", info.getOrder_record_status());
					intent.putExtra("delivery_time", info.getDelivery_time());
					intent.putExtra("order_number", "订单号："+info.getOrder_record_id());
					mContext.startActivity(intent);	
				}
			}
		});
		return convertView;
	}
	public class ViewHolder {
		LinearLayout h;
		TextView ordertime;
		TextView ordernumber;
		TextView totalmoney;
		LinearLayout lgoodsimage;
		ImageView goodsimage1;
		ImageView goodsimage2;
		ImageView goodsimage3;
		ImageView goodsimage4;
		ImageView statusimage;
		ImageView ivdetail;
	}
	
	/**
	 * When isClearData is true the rows are replaced; otherwise the new rows are appended. Either
	 * way the list is redrawn once at the end.
	 */
	public void addAll(List<OrderList.Data> list,boolean isClearData){  
        if(isClearData){  
            this.list.clear();  
        }  
        this.list.addAll(list);  
        this.notifyDataSetChanged();  
    }
}
