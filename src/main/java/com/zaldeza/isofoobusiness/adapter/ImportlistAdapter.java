/*
 * Turns a list of import goods into list rows that show the name, the price per unit, the details,
 * a check image for the selection state and a picture loaded from a remote address. getView
 * inflates a row once per position and keeps it in a map keyed by that position. After that it
 * returns the same row object for that position and ignores the convertView the list view offers.
 * addAll changes the list that was passed to the constructor in place and then calls
 * notifyDataSetChanged, so the attached list view asks getView for its rows again.
 */
package com.zaldeza.isofoobusiness.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

import java.util.HashMap;
import java.util.List;

public class ImportlistAdapter extends BaseAdapter {

	Context mContext;
	ParamsBean bean;
	LayoutInflater mInflater;
	List<InitImportBean.Data.Goods_list> list;
	// one inflated row per position, never recycled between positions
	HashMap<Integer, View> hashMap = new HashMap<Integer, View>();
	String change;
	int id;

	public ImportlistAdapter(ParamsBean bean,
			List<InitImportBean.Data.Goods_list> list, Context context) {
		super();
		this.bean = bean;
		mContext = context;
		this.list = list;
		// The account id is read once, when the adapter is built, so this instance does not see a
		// value stored later.
		id = SharedPreferencesUtil.getSharePreInt(mContext, "UserInfo",
				"account_id");
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		ViewHolder viewHolder;
		// Only the position is the key, so after addAll replaces the data an old row is handed
		// back for the new item at that index. The binding below writes every text, the check
		// image and the picture again, so nothing from the earlier item stays on screen.
		if (hashMap.get(position) == null) {
			v = LayoutInflater.from(mContext).inflate(R.layout.item_importgoods, null);
			viewHolder = new ViewHolder(v);
			v.setTag(viewHolder);
			hashMap.put(position, v);
		} else {
			v = hashMap.get(position);
			viewHolder = (ViewHolder) v.getTag();
		}
		final InitImportBean.Data.Goods_list data = list.get(position);
		viewHolder.tvgoodname.setText(data.getGoods_name());
		String price = formatUtil.getdecimal(data.getGoods_price());
		// The formatted price is joined to the unit after the fixed separator, so a price of
		// "12.5" and a unit of "kg" give "12.5元/kg".
		viewHolder.tvgoodunit.setText(price + "元/" + data.getGoods_units());
		viewHolder.describe.setText(data.getGoods_details());
		// Selection is read from the data item itself, so it survives every rebind. Both branches
		// set an image, so the check never keeps an older state.
		if(!data.isSelected()){
			viewHolder.ivcheck.setImageResource(R.drawable.kexuan);
		}else{
			viewHolder.ivcheck.setImageResource(R.drawable.checkall);
		}
		
		ImageSize size = new ImageSize(80, 80);
		// RGB_565 stores two bytes per pixel instead of the four that ARGB_8888 uses. The memory
		// and disc caches let a row that was already shown load its picture without fetching it
		// again.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.zhanweitu180).showImageOnFail(R.drawable.zhanweitu180)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// The load runs asynchronously. The options put the same placeholder drawable in place
		// while the picture loads and also when the load fails.
		ImageLoader.getInstance().displayImage(
				data.getGoods_picture(), viewHolder.ivgoodimage, options);
		return v;
	}
	
	  /**
	   * Looks up each child view once per inflated row and is stored as the row's tag, so later
	   * binds skip findViewById.
	   */
	  public class ViewHolder{
	        LinearLayout llupper;
	        TextView tvgoodname;
	        TextView tvgoodunit;
	        TextView describe;
	        ImageView ivgoodimage;
	        ImageView ivcheck;
	        public ViewHolder(View convertView){
	            llupper=(LinearLayout) convertView.findViewById(R.id.lledit);
	            tvgoodname=(TextView) convertView.findViewById(R.id.goodname);
	            tvgoodunit=(TextView) convertView.findViewById(R.id.priceandunits);
	            describe=(TextView) convertView.findViewById(R.id.otherneed);
	            ivgoodimage=(ImageView) convertView.findViewById(R.id.ivgoodimage);
	            ivcheck=(ImageView) convertView.findViewById(R.id.ivgoodcheck);
	        }
	    }

	 /**
	  * When isClearData is true the held list is emptied and refilled, so the contents are
	  * replaced. When it is false the new items are appended. Because the list is held by
	  * reference, the caller's own list changes too.
	  */
	 public void addAll(List<InitImportBean.Data.Goods_list> listsource,boolean isClearData){
	        if(isClearData){
	            list.clear();
	        }
	        list.addAll(listsource);
	        notifyDataSetChanged();
	    }


}
