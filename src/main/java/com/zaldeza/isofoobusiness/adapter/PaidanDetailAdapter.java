/*
 * Shows dispatch-cart goods as read-only rows with name, unit price, quantity, subtotal and
 * picture. The agree and refuse buttons in the row layout are hidden on every bind. Rows are
 * recycled through a ViewHolder stored in the view tag. The subtotal comes from the server when
 * present; otherwise it is computed from price times quantity.
 */
package com.zaldeza.isofoobusiness.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.bean.ConfirmOrderBean;
import com.zaldeza.isofoobusiness.utils.formatUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.List;

/**
 * 类描述： 派单货品列表 ListView的适配器
 */
public class PaidanDetailAdapter extends BaseAdapter{ 
	Context mContext;
	/**
	 * Held by reference, so changes the caller makes to this list show up after
	 * notifyDataSetChanged.
	 */
	List<ConfirmOrderBean.Data.DispatchCart> list; 
	LayoutInflater mInflater;
	Button bt;
	int id;
	public PaidanDetailAdapter(List<ConfirmOrderBean.Data.DispatchCart> list, Context context) {
		this.mContext = context;
		this.list = list;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ConfirmOrderBean.Data.DispatchCart getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when there is no view to reuse; otherwise its holder comes back
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.item_goodsdetail_doing, null);
			holder.tvgoodname = (TextView) convertView.findViewById(R.id.goodname);
			holder.tvgoodpriceandunit = (TextView) convertView.findViewById(R.id.goodpriceandunit);
			holder.tvnumbers = (TextView) convertView.findViewById(R.id.goodnumber);
			holder.ivgoodimage = (ImageView) convertView.findViewById(R.id.goodimage);
			holder.btagreerefuse = (Button) convertView.findViewById(R.id.agreerefuse);
			holder.refuserefuse = (Button) convertView.findViewById(R.id.refuserefuse);
			holder.smalltotal = (TextView) convertView.findViewById(R.id.smalltotal);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ConfirmOrderBean.Data.DispatchCart data = list.get(position);
		holder.tvgoodname.setText(data.getGoods_name());
		String price = formatUtil.getdecimal(data.getHop_price());
		// For example, a formatted price of 8.00 with unit "kg" is shown as ￥8.00/kg.
		holder.tvgoodpriceandunit.setText("￥" + price + "/" + data.getGoods_units());
		holder.tvnumbers.setText("×"+data.getQuantity());
		// Price and quantity must be numeric strings. They are parsed before the subtotal check,
		// so this happens even when the server sends a subtotal.
		double singleprice = Double.parseDouble(data.getHop_price());
		double goodcount = Double.parseDouble(data.getQuantity()); 
		  double subprice=singleprice*goodcount;
		// A server subtotal is shown as sent. Otherwise the computed double is shown; for example,
		// price "2.5" and quantity "3" give 7.5, shown as 小计：￥7.5.
		if (data.getSubtotal()!=null) {
			holder.smalltotal.setText("小计：￥"+data.getSubtotal());
		}else {
			holder.smalltotal.setText("小计：￥"+subprice); 
		}
		  // Both buttons are hidden on every bind, so a reused row never shows them.
		  holder.btagreerefuse.setVisibility(View.GONE);
		  holder.refuserefuse.setVisibility(View.GONE);
		ImageSize imageSize = new ImageSize(30, 30);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.zhanweitu180)
				.showImageOnFail(R.drawable.zhanweitu180).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoader.getInstance().displayImage(data.getGoods_picture(), holder.ivgoodimage,options);
		return convertView;
	}

	public class ViewHolder {
		TextView tvgoodname;
		TextView tvgoodpriceandunit;
		TextView tvnumbers;
		TextView smalltotal;
		ImageView ivgoodimage;
		Button btagreerefuse,refuserefuse;
	}
	
	/**
	 * Groups the account, order, supplier and detail IDs with a return_goods_status value; Gson
	 * would use these field names as JSON keys.
	 */
	public class ConfirmRefusebean {
		int  account_id,order_info_id,order_supplier_id, order_detail_id;
		String return_goods_status;
		public ConfirmRefusebean(int account_id, int order_info_id, int order_supplier_id, int order_detail_id,String return_goods_status) {
			this.account_id=account_id;
			this.order_info_id=order_info_id;
			this.order_supplier_id=order_supplier_id;
			this.order_detail_id=order_detail_id;
			this.return_goods_status=return_goods_status;
		}
	}
}
