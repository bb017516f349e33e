/*
 * Lists coupons so one can be picked against an order total. Each row is styled usable or not by
 * comparing the total with the coupon's minimum spend. Tapping a usable row returns that coupon to
 * the calling activity and closes it. The total is a string that is parsed on every bind, so it
 * must be numeric. Rows are recycled through a ViewHolder tag, and addAll updates the caller's
 * list in place.
 */
package com.zaldeza.isofoobusiness.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.bean.CouponBean;
import com.zaldeza.isofoobusiness.bean.ParamsBean;

import java.util.List;

public class CouponSuccessAdapter extends BaseAdapter {
    ParamsBean bean;
    Context mContext;
    /**
     * The order total as text. It is parsed with Double.parseDouble in each getView, so null or
     * non-numeric text throws there.
     */
    private String totalprice;
    List<CouponBean.CouponData> list;
    LayoutInflater mInflater;


    public CouponSuccessAdapter(String totalprice,ParamsBean bean,List<CouponBean.CouponData> list , Context context) {
        this.bean = bean;
        this.mContext = context;
        this.list = list;
        this.totalprice = totalprice;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled convertView already carries its holder in the tag, so views are looked up
        // only when a row is first inflated.
        if (convertView == null) {

            holder=new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_coupon_success, null);
            holder.coupon_desc = (TextView) convertView.findViewById(R.id.coupon_desc);
            holder.end_time = (TextView) convertView.findViewById(R.id.endtime);
            holder.couponprice = (TextView) convertView.findViewById(R.id.couponprice);
            holder.couponname = (TextView) convertView.findViewById(R.id.couponname);
            holder.linearback = (LinearLayout) convertView.findViewById(R.id.linearback);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        final CouponBean.CouponData data=list.get(position);
        double dtotalprice = Double.parseDouble(totalprice);
        double denough = Double.parseDouble(data.getEnough_money());
        // Reaching the minimum spend exactly counts as usable. A total of 30 with enough_money 30
        // or 20 is usable; 19.9 against 20 is not. Both branches set the background and the
        // enabled state because a recycled row keeps whatever the previous coupon left.
        if (dtotalprice>= denough) {
            holder.linearback.setBackgroundResource(R.drawable.keyong);
            holder.linearback.setEnabled(true);

        }else {
            holder.linearback.setBackgroundResource(R.drawable.yiguoqi);
            // A disabled view does not pass clicks to its listener, so the listener set below
            // fires only for usable coupons.
            holder.linearback.setEnabled(false);

        }
        holder.coupon_desc.setText(data.getCoupon_desc());
        String time=data.getEnd_time();
        // Keeps the first (create time length minus four) characters of the end time. An end time
        // shorter than that makes substring throw.
        String time1=time.substring(0,data.getCreate_time().length()-4);
        holder.end_time.setText("有效期至" + time1);
        holder.couponprice.setText(data.getFace_value());
        holder.couponname.setText("("+data.getName()+")");
        // A new listener is set on every bind, so it captures this position's coupon and not one
        // from an earlier use of the recycled row.
        holder.linearback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The result carries the face value under "value" and the coupon code id under
                // "couponId". mContext must be an Activity, or the casts below throw
                // ClassCastException.
                Intent intent = new Intent();
                intent.putExtra("value", data.getFace_value());
                intent.putExtra("couponId", data.getCoupon_code_id());
                ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                ((Activity) mContext).finish();

            }
        });

        return convertView;
    }

    /**
     * With clearall true the list is emptied before appending; with false the new coupons follow
     * the existing ones. The view is notified in both cases.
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
        LinearLayout linearback;
    }


}
