/*
 * Lists goods, one row per item, showing the name, the details text, the price per unit and a
 * picture loaded from a URL. Each getView inflates a new row and holder rather than reusing
 * convertView, so nothing carries over between positions. addAll edits the caller's list in place
 * and then notifies the view. The constructor also reads the account id from the "UserInfo"
 * preferences.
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
import com.zaldeza.isofoobusiness.bean.GoodsBean;
import com.zaldeza.isofoobusiness.utils.SharedPreferencesUtil;
import com.zaldeza.isofoobusiness.utils.formatUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.List;

public class GoodsCheckinglistAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Held by reference, so the caller's list and this adapter always see the same items.
     */
    List<GoodsBean.Goods_list> list;
    LayoutInflater mInflater;
    int id;

    public GoodsCheckinglistAdapter(List<GoodsBean.Goods_list> list, Context mContext) {
        this.mContext = mContext;
        this.list = list;
        // Account id is read once, when the adapter is built.
        id = SharedPreferencesUtil.getSharePreInt(mContext, "UserInfo", "account_id");
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public GoodsBean.Goods_list getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row and holder on every call, so no recycling branch or field reset is needed.
        ViewHolder holder=new ViewHolder();
        View view = mInflater.inflate(R.layout.item_cheching, null);
        holder.tvgoodname =(TextView) view.findViewById(R.id.goodname);
        holder.tvgoodprice = (TextView) view.findViewById(R.id.priceandunits);
        holder.tvgooddescrib = (TextView) view.findViewById(R.id.otherneed);
        holder.ivgoodsimage = (ImageView) view.findViewById(R.id.ivgoodimage);
        holder.ivcheck=(ImageView) view.findViewById(R.id.ivshenhezhong);


        view.setTag(holder);

        final GoodsBean.Goods_list data = list.get(position);
        holder.tvgoodname.setText(data.getGoods_name());
        holder.tvgooddescrib.setText(data.getGoods_details());
        // The price passes through formatUtil.getdecimal and is followed by "元/" and the unit. If
        // it returned "8.00" and the unit were "box", the text would be "8.00元/box".
        String price=formatUtil.getdecimal(data.getGoods_price());
        holder.tvgoodprice.setText(price + "元/" +data.getGoods_units());

        ImageSize imageSize = new ImageSize(10, 10);
        // The placeholder is used while loading and on failure. Images are cached in memory and on
        // disk and decoded as RGB_565.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.zhanweitu180)
                .showImageOnFail(R.drawable.zhanweitu180).cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        String imageurl = data.getGoods_picture();
        // The ImageLoader singleton must have been initialised with a configuration before this
        // call, or it throws.
        ImageLoader.getInstance().displayImage(imageurl, holder.ivgoodsimage,options);
        return view;
    }

    /**
     * With clearall true the list is emptied before the new goods are appended; with false they
     * follow the existing ones. The view is notified in both cases.
     */
    public void addAll(List<GoodsBean.Goods_list> data, boolean clearall) {
        if (clearall) {
            list.clear();
        }
        list.addAll(data);
        notifyDataSetChanged();
    }


    public class ViewHolder {
        TextView tvgoodname;
        TextView tvgoodprice;
        TextView tvgooddescrib;
        ImageView ivgoodsimage,ivcheck;
        LinearLayout llupper;
    }
}
