/*
 * Shows the line items of one order: each row binds a goods name, unit price with unit, quantity,
 * subtotal and a picture loaded from a URL. Rows are recycled through a ViewHolder stored as the
 * view's tag, so every bound field is rewritten on each call. The row layout has two action
 * buttons, and this adapter hides both. ConfirmRefusebean is a plain holder for the ids and return
 * status of one detail line; nothing in this adapter creates one.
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
import com.zaldeza.isofoobusiness.bean.DistributedetailBean;
import com.zaldeza.isofoobusiness.utils.formatUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.List;

public class DistributeDetailAdapter extends BaseAdapter {
    Context mContext;
    List<DistributedetailBean.DetailData.Order_detail_list> list;
    LayoutInflater mInflater;
    Button bt;
    int id;

    /**
     * The list is kept by reference. There is no addAll here, so changes to the caller's list show
     * only after the view is notified of them.
     */
    public DistributeDetailAdapter(List<DistributedetailBean.DetailData.Order_detail_list> list, Context mContext) {
        this.mContext = mContext;
        this.list = list;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DistributedetailBean.DetailData.Order_detail_list getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      final   ViewHolder holder ;
        // Views are inflated and looked up only once per row view. A recycled convertView already
        // carries its holder in the tag.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_goodsdetail_doing, null);
            holder.tvgoodname = (TextView)convertView.findViewById(R.id.goodname);
            holder.tvgoodpriceandunit = (TextView)convertView.findViewById(R.id.goodpriceandunit);
            holder.tvnumbers = (TextView)convertView.findViewById(R.id.goodnumber);
            holder.ivgoodimage = (ImageView)convertView.findViewById(R.id.goodimage);
            holder.btagreerefuse = (Button)convertView.findViewById(R.id.agreerefuse);
            holder.refuserefuse = (Button)convertView.findViewById(R.id.refuserefuse);
            holder.smalltotal = (TextView)convertView.findViewById(R.id.smalltotal);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        final DistributedetailBean.DetailData.Order_detail_list data = list.get(position);
        holder.tvgoodname.setText(data.getGoods_name());
        // Unit price and subtotal pass through formatUtil.getdecimal before display. If it
        // returned "12.50" and the unit were "kg", the row would read "￥12.50/kg".
        String price=formatUtil.getdecimal(data.getDeal_price());
        holder.tvgoodpriceandunit.setText("￥"+price+"/"+data.getGoods_units());
        // A quantity of 3 is shown as "×3".
        holder.tvnumbers.setText("×"+data.getQuantity());
        String subprice=formatUtil.getdecimal(data.getSubtotal());
        holder.smalltotal.setText("小计："+subprice);

        // Both buttons are hidden on every bind, so a recycled row never shows them either.
        holder.btagreerefuse.setVisibility(View.GONE);
        holder.refuserefuse.setVisibility(View.GONE);
        ImageSize imageSize = new ImageSize(30, 30);
        // The placeholder is shown both while loading and on failure. Images are cached in memory
        // and on disk and decoded as RGB_565, which takes two bytes per pixel instead of four.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.zhanweitu180)
                .showImageOnFail(R.drawable.zhanweitu180).cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        String posterurl = data.getGoods_picture();
        // ImageLoader is a shared singleton and must have been initialised with a configuration
        // before this call, or it throws.
        ImageLoader.getInstance().displayImage(posterurl, holder.ivgoodimage, options);


        return convertView;
    }



    public class ViewHolder {
        TextView tvgoodname;
        TextView tvgoodpriceandunit;
        TextView tvnumbers;
        ImageView ivgoodimage;
        Button btagreerefuse;
        Button refuserefuse;
        TextView smalltotal;
    }

    /**
     * A non-static inner class, so an instance can only be made through an enclosing adapter. Its
     * fields are package-private and have no accessors.
     */
    public class ConfirmRefusebean {
        int  account_id;
        int  order_info_id;
        int  order_supplier_id;
        int  order_detail_id;
        String  return_goods_status;

        public ConfirmRefusebean(int  account_id, int  order_info_id, int  order_supplier_id,
                                 int order_detail_id, String return_goods_status) {

            this.account_id=account_id;
          this.order_info_id=order_info_id;
          this.order_supplier_id=order_supplier_id;
          this.order_detail_id=order_detail_id;
          this.return_goods_status=return_goods_status;
        }
    }

}
