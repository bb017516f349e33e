/*
 * Feeds a list of prepaid charge rules to a list view, one row per rule showing its name and
 * description. The caller's list is held by reference, so addAll changes that same list and then
 * tells the view to redraw. One row is drawn highlighted with green text and a circled background.
 * That row is chosen by setSelectItem and starts at position 0.
 */
package com.zaldeza.isofoobusiness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.bean.ChargeListBean;

import java.util.List;

public class ChargeAdapter extends BaseAdapter {
    LayoutInflater mInflater;
    Context mContext;
    /**
     * The same List instance the constructor received, so clearing or adding here also changes the
     * caller's list.
     */
    List<ChargeListBean.Data.Prepaid_rules> list;
    ViewHolder holder = null;
    /**
     * Position drawn highlighted. It starts at 0, so the first rule is highlighted until
     * setSelectItem is called.
     */
    private int selectItem = 0;
    private int selectedPosition;


    public ChargeAdapter(List<ChargeListBean.Data.Prepaid_rules> list, Context context) {
        this.mContext = context;
        this.list = list;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ChargeListBean.Data.Prepaid_rules getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a new row and holder, so an unselected row always starts from the
        // layout's default colours and needs no branch that resets them.
        holder=new ViewHolder();
        View rowView = mInflater.inflate(R.layout.charge_item, null);
        holder.tvchargenumber = (TextView) rowView.findViewById(R.id.tvchargenumber);
        holder.tvgift = (TextView) rowView.findViewById(R.id.tvgift);
        holder.lcharge = (LinearLayout)rowView.findViewById(R.id.lcharge);

        rowView.setTag(holder);
        ChargeListBean.Data.Prepaid_rules bean = list.get(position);
        holder.tvchargenumber.setText(bean.getPrepaid_rule_name());
        holder.tvgift.setText(bean.getPrepaid_rule_desc());

        // Only the selected row is restyled. With selectItem 2, rows 0, 1 and 3 keep their layout
        // styling.
        if (position == selectItem) {
            holder.tvchargenumber.setTextColor(mContext.getResources().getColor(R.color.smallgreen));
            holder.tvgift.setTextColor(mContext.getResources().getColor(R.color.smallgreen));
            holder.lcharge.setBackgroundResource(R.drawable.changecircle_btn);
        }
        return rowView;
    }

    /**
     * With clearData false the new rules are appended after the existing ones; with true the list
     * is emptied first. Either way the view is told to redraw.
     */
    public void addAll(List<ChargeListBean.Data.Prepaid_rules> pays, boolean clearData) {
        if (clearData) {
            list.clear();
        }
        list.addAll(pays);
        notifyDataSetChanged();
    }

    public class ViewHolder {
        TextView tvchargenumber;
        TextView tvgift;
        LinearLayout lcharge;
    }

    /**
     * Does not notify the view, so the new highlight appears only once rows are redrawn, for
     * example after notifyDataSetChanged.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }





}
