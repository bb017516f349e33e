/*
 * Binds a list of importable goods to rows that show name, price per unit, details, picture and a
 * check icon. getView fills each row through its ViewHolder and chooses the icon from the item's
 * selected flag and its isHas value. addAll either appends a batch of goods or replaces the
 * contents, and then refreshes the list. Shelvesbean and Pricebean hold the fields of a
 * shelves-status change and a price change for a store's goods.
 */
package com.zaldeza.isofoobusiness.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.bean.InitImportBean;
import com.zaldeza.isofoobusiness.bean.ParamsBean;
import com.zaldeza.isofoobusiness.utils.SharedPreferencesUtil;
import com.zaldeza.isofoobusiness.utils.formatUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.List;

public class GoodsImportlistAdapter extends BaseAdapter {
	String change;
	/**
	 * The caller's list itself is kept, so addAll clears or grows the very list that was passed to
	 * the constructor.
	 */
	List<InitImportBean.Data.Goods_list> list;
	Context mContext;
	LayoutInflater mInflater;
	ParamsBean bean;
	/**
	 * Account id read once from the "UserInfo" preferences when the adapter is built.
	 */
	int id ;

	public GoodsImportlistAdapter(ParamsBean bean,
			List<InitImportBean.Data.Goods_list> list, Context mContext) {
		super();
		this.bean = bean;
		this.mContext = mContext;
		this.list = list;
		id =SharedPreferencesUtil.getSharePreInt(mContext, "UserInfo", "account_id");
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public InitImportBean.Data.Goods_list getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not follow items when addAll changes the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation happens only for a new row; a recycled row reuses its holder from the tag, so
		// every view is set again below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_importgoods,
					null);
			
			holder.llupper=(LinearLayout)convertView.findViewById(R.id.lledit);
			holder.tvgoodname=(TextView)convertView.findViewById(R.id.goodname);
			holder.tvgoodunit=(TextView)convertView.findViewById(R.id.priceandunits);
			holder.describe=(TextView)convertView.findViewById(R.id.otherneed);

			holder.ivgoodimage=(ImageView)convertView.findViewById(R.id.ivgoodimage);
			holder.ivcheck=(ImageView)convertView.findViewById(R.id.ivgoodcheck);
			holder.ivgoodischeck=(ImageView)convertView.findViewById(R.id.ivgoodischeck);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final InitImportBean.Data.Goods_list data = list.get(position);
		holder.tvgoodname.setText(data.getGoods_name());
		String price = formatUtil.getdecimal(data.getGoods_price());
		// Shows the price from formatUtil.getdecimal, then the currency character, a slash and the
		// unit.
		holder.tvgoodunit.setText(price+"元/"+data.getGoods_units());
		holder.describe.setText(data.getGoods_details());
		// A selected item shows checkall. An unselected one shows ischeck when isHas is "1" and
		// kexuan otherwise; for example, selected false with isHas "0" gives kexuan. Every branch
		// sets the icon, so a recycled row never keeps the previous item's mark.
		if(!data.isSelected()){
			if(data.getIsHas().equals("1")){
				holder.ivcheck.setImageResource(R.drawable.ischeck);
				}else{
				holder.ivcheck.setImageResource(R.drawable.kexuan);
				}
			}else{
				holder.ivcheck.setImageResource(R.drawable.checkall);
			}
		ImageSize targetSize = new ImageSize(80, 80);
		// Rebuilt on each bind: the placeholder shows while loading and on failure, and images are
		// cached in memory and on disc as RGB_565.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.zhanweitu180)
		.showImageOnFail(R.drawable.zhanweitu180)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		// Every item's picture goes through the image loader; there is no empty-URL check here.
		ImageLoader.getInstance().displayImage(data.getGoods_picture(), holder.ivgoodimage,options );
		
		return convertView;

	}

	/**
	 * Caches a row's views as its tag so they are looked up only once per inflated row.
	 */
	public class ViewHolder {
    	  LinearLayout llupper;
    	  TextView tvlowgood;
          TextView tvgoodname;
          TextView tvgoodunit;
          ImageView ivgoodimage;
          TextView describe;
          ImageView ivgoodischeck;
          EditText tvgoodprice;
          ImageView ivcheck;
	}

	/**
	 * With isClearData true the contents are replaced, otherwise the new items go after the
	 * existing ones. Passing the adapter's own list with true leaves it empty, because it is
	 * cleared before being copied.
	 */
	public void addAll(List<InitImportBean.Data.Goods_list> list, boolean isClearData) {
		if (isClearData) {
			this.list.clear();
		}
		this.list.addAll(list);
		// Makes the list view rebind its rows against the changed contents.
		notifyDataSetChanged();
	}
	
	/**
	 * Account, store and goods ids with a shelves status; the constructor copies each argument
	 * into the field of the same name.
	 */
	public class Shelvesbean {

		int account_id ;
		int supplier_store_id ;
		int goods_id ;
		String shelves_status;



		public Shelvesbean(int account_id, int supplier_store_id,
				int goods_id, String shelves_status) {
			super();
			this.account_id = account_id;
			this.supplier_store_id = supplier_store_id;
			this.goods_id = goods_id;
			this.shelves_status = shelves_status;
		}

	}
	/**
	 * The same three ids as Shelvesbean, with the new price kept as a string.
	 */
	public class Pricebean {

		int account_id ;
		int supplier_store_id ;
		int goods_id ;
		String goods_price;
		public Pricebean(int account_id, int supplier_store_id, int goods_id,
				String goods_price) {
			super();
			this.account_id = account_id;
			this.supplier_store_id = supplier_store_id;
			this.goods_id = goods_id;
			this.goods_price = goods_price;
		}

	}
}
