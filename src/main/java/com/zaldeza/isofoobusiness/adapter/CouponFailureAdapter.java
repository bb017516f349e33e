/*
 * Shows coupons in a list, one recycled row per coupon with its description, face value, bracketed
 * name and a shortened end time. A row view is inflated once and its child views are cached in a
 * ViewHolder stored as its tag. The row is then rebound for whatever position it is reused at.
 * addAll changes the same list the caller passed in, then notifies the view.
 */
package com.zaldeza.isofoobusiness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.bean.CouponBean;
import com.zaldeza.isofoobusiness.bean.ParamsBean;
import com.zaldeza.isofoobusiness.utils.SharedPreferencesUtil;

import java.util.List;

public class CouponFailureAdapter extends BaseAdapter {
    ParamsBean bean;
    Context mContext;
    List<CouponBean.CouponData> list;
    LayoutInflater mInflater;
    int id;

    public CouponFailureAdapter(ParamsBean bean,List<CouponBean.CouponData> list , Context context) {
        this.bean = bean;
        this.mContext = context;
        this.list = list;
        // Account id is read from the "UserInfo" preferences once, when the adapter is built.
        id = SharedPreferencesUtil.getSharePreInt(mContext, "UserInfo", "account_id");
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CouponBean.CouponData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position,  View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so one is inflated and its views
        // are cached in the tag. Otherwise the cached holder is reused, and every field set below
        // overwrites what the previous coupon left.
        if (convertView == null) {

            holder=new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_coupon_failure, null);
            holder.coupon_desc = (TextView) convertView.findViewById(R.id.coupon_desc);
            holder.end_time = (TextView) convertView.findViewById(R.id.endtime);
            holder.couponprice = (TextView) convertView.findViewById(R.id.couponprice);
            holder.couponname = (TextView) convertView.findViewById(R.id.couponname);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        final CouponBean.CouponData data=list.get(position);
        holder.coupon_desc.setText(data.getCoupon_desc());
        String time=data.getEnd_time();
        // The end time is cut to the create time's length minus four characters. With a
        // 19-character create time, the first 15 characters of the end time are shown. The end
        // time must be at least that long or substring throws.
        String time1=time.substring(0,data.getCreate_time().length()-4);
        holder.end_time.setText("有效期至" + time1);
        holder.couponprice.setText(data.getFace_value());
        // The coupon name is wrapped in parentheses, so a name X shows as "(X)".
        holder.couponname.setText("("+data.getName()+")");


        return convertView;
    }

    /**
     * With clearall true the list is emptied before the new coupons are appended; with false they
     * are added after the existing ones.
     */
    public void addAll(List<CouponBean.CouponData> data, boolean clearall) {
        if (clearall) {
            list.clear();
        }
        list.addAll(data);
        notifyDataSetChanged();
    }


    public class ViewHolder {
        TextView coupon_desc;
        TextView end_time;
        TextView couponprice;
        TextView couponname;
    }


}
