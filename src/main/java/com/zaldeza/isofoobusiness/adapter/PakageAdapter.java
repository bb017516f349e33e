/*
 * Shows a list of dispatch groups, each with its cart entries, in an expandable list. Group rows
 * show distance, area, delivery time and total; child rows show one cart item each. Each group row
 * has a take-order button that posts that group's order-detail ids, the ParamsBean fields and the
 * stored account id, and the reply code decides what happens next: the group is removed, a confirm
 * dialog opens, or another screen starts. The confirm dialog can confirm, which may lead to a
 * payment-init call and the payment screen, or it can unlock the ids. Removals edit the shared
 * dispatchdata list and notify the list, and the global message count in MyApp is rebroadcast with
 * the "count" action.
 */
package com.zaldeza.isofoobusiness.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.activity.AddNewGoodActivity;
import com.zaldeza.isofoobusiness.activity.LoginActivity;
import com.zaldeza.isofoobusiness.activity.SelectPayActivity;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.CityBean;
import com.zaldeza.isofoobusiness.bean.DispatchingBean;
import com.zaldeza.isofoobusiness.bean.ParamsBean;
import com.zaldeza.isofoobusiness.bean.PayListBean;
import com.zaldeza.isofoobusiness.bean.RemainBean;
import com.zaldeza.isofoobusiness.utils.SharedPreferencesUtil;
import com.zaldeza.isofoobusiness.utils.formatUtil;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 包裹配送订单的adapter
 *
 */
public class PakageAdapter extends BaseExpandableListAdapter
{
    /**
     * Used to inflate views, show toasts and dialogs, send the count broadcasts and start
     * activities, all from this adapter and its reply callbacks.
     */
    private Context          context;
    LayoutInflater           inflater;
    /**
     * Holds the cart entry of the child being bound. Each getChildView call overwrites it, and it
     * is read only inside that same call.
     */
    DispatchingBean.Dispatchs.Dispatch_carts cartsdata;
    /**
     * Holds the group being bound. Each getGroupView call overwrites it; the click handler uses
     * its own final copy instead.
     */
    DispatchingBean.Dispatchs  groupdata;
    /**
     * The caller's list itself, not a copy. addAll and the removals in the reply callbacks change
     * the caller's list too, and refresh swaps in a new reference.
     */
    private List<DispatchingBean.Dispatchs> dispatchdata;
    /**
     * Success ids from the latest "200" reply to the take-order call. They are cleared and
     * refilled on each such reply, and the confirm, pay-init and unlock requests read the list
     * when their button is clicked. A second "200" reply for another group in between changes what
     * those requests send.
     */
    private List<String> ids =new ArrayList<>();
    /**
     * Scratch list reused for every group bind. Only its toString snapshot goes into map, so
     * clearing it on the next bind leaves the stored strings as they were.
     */
    private List<String> idss = new ArrayList<>();
    /**
     * Maps a group position, as a decimal string, to that group's ids in List.toString form. For
     * example, group 0 with ids 11 and 12 stores "0" -> "[11, 12]". The key is the position, so
     * after a removal a position keeps the old group's string until that position is bound again.
     */
    Map<String,String> map = new HashMap<String,String>();
    /**
     * Gson turns this bean into a JSON object, which is the base of every request body this
     * adapter sends.
     */
    ParamsBean bean;
    /**
     * Receives message 103 after the take-order call removes a group (codes 100, 203 and 204).
     */
    private Handler               handler;
    private String deliveryTime = null;
    /**
     * One holder is shared by every group and child bind and refilled each time. Each bind reads
     * only the fields it has just set.
     */
    ViewHolder holder = new ViewHolder();
    /**
     * The account id is read once, here in the constructor, and sent as account_id in every
     * request. A later change in preferences reaches only a new adapter.
     */
    int id;
    /**
     * Keeps references to the bean, handler, context and list, and reads the account id from the
     * "UserInfo" preferences.
     */
    public PakageAdapter(ParamsBean bean,Handler handler, Context context, List<DispatchingBean.Dispatchs> dispatchdata)
    {
        this.context = context;
        this.bean = bean;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
        this.dispatchdata = dispatchdata;
        id = SharedPreferencesUtil.getSharePreInt(context, "UserInfo", "account_id");
    }

    /**
     * Returns the cart entry straight from the nested list. A position out of range throws, as
     * List.get does.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dispatchdata.get(groupPosition).getDispatch_carts().get(childPosition);
    }

    /**
     * The child position doubles as the child id.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Inflates a new child view on every call and ignores convertView, then fills it from the cart
     * entry at this position.
     */
    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_child,null);
        holder.goodsname= (TextView) view.findViewById(R.id.goodname);
        holder.goodsprice= (TextView) view.findViewById(R.id.priceandunits);
        holder.tvunits = (TextView) view.findViewById(R.id.units);
        holder.goodscount= (TextView) view.findViewById(R.id.numbers);
        holder.smalltotal= (TextView) view.findViewById(R.id.smalltotal);
        holder.goodsdsc= (TextView) view.findViewById(R.id.otherneed);
        holder.ivgoodimage = (ImageView) view.findViewById(R.id.ivgoodimage);
        cartsdata = dispatchdata.get(groupPosition).getDispatch_carts().get(childPosition);
        ImageSize mImageSize = new ImageSize(30, 30);
        DisplayImageOptions options;
        // Shows the same placeholder while loading and on failure, caches in memory and on disk,
        // and decodes as RGB_565, which uses 2 bytes per pixel instead of the 4 of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.zhanweitu180)
                .showImageOnFail(R.drawable.zhanweitu180)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // A null or empty picture URL skips the image loader and shows the placeholder at once.
        if(!(cartsdata.getGoods_picture()==null||cartsdata.getGoods_picture().equals(""))){
            ImageLoader.getInstance().displayImage(cartsdata.getGoods_picture(),holder.ivgoodimage,options);
        }else {
            holder.ivgoodimage.setImageResource(R.drawable.zhanweitu180);
        }
        holder.goodsname.setText(cartsdata.getGoods_name());
        // The price and its unit go into separate views. For example, price "12.5" with unit "斤"
        // shows "12.5" next to "元/斤".
        holder.goodsprice.setText(cartsdata.getHop_price());
        holder.tvunits.setText("元/"+cartsdata.getGoods_units());
        // The quantity and unit are joined with no space, so a quantity of 3 with unit "箱" shows
        // "3箱".
        holder.goodscount.setText(cartsdata.getQuantity()+cartsdata.getGoods_units());
        // The subtotal is shown as it arrives, with only a "￥" prefix. The group total below is
        // formatted first.
        holder.smalltotal.setText("￥"+cartsdata.getSubtotal());
        holder.goodsdsc.setText(cartsdata.getFeature_desc_text());
        return view;
    }

    /**
     * Holds the views of both the group and child layouts. Only one instance exists, the shared
     * holder field.
     */
    public class ViewHolder {
        TextView length;
        TextView transtime;
        TextView tvcircle;
        TextView goodsname;
        TextView goodscount;
        TextView smalltotal;
        TextView goodsdsc;
        TextView goodsprice;
        TextView tvunits;
        TextView tvsendtime;
        TextView tvtotalprice;
        ImageView ivgoodimage;
        TextView  bttakeorder;

    }

    /**
     * The number of children is the size of this group's cart list.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return dispatchdata.get(groupPosition).getDispatch_carts().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dispatchdata.get(groupPosition);
    }

    /**
     * Counts the current dispatchdata, so after refresh or a removal the count follows the list as
     * it stands now.
     */
    @Override
    public int getGroupCount() {
        return dispatchdata.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group position doubles as the group id.
        return groupPosition;
    }

    /**
     * Inflates a new group view on every call, fills it from the group, records the group's ids in
     * map and wires the take-order button. Binding also overwrites the global message count and
     * broadcasts it.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_group,null);
        holder.length= (TextView) view.findViewById(R.id.tvdistance);
        holder.bttakeorder= (TextView) view.findViewById(R.id.bttakeorder);
        holder.tvsendtime= (TextView) view.findViewById(R.id.sendtime);
        holder.tvtotalprice = (TextView) view.findViewById(R.id.tvtotalprice);
        holder.tvcircle= (TextView) view.findViewById(R.id.tvcircle);
        //订单信息
        groupdata = dispatchdata.get(groupPosition);
        // The group itself, not its position, is what a reply removes: positions shift when another
        // group leaves the list before this view is bound again.
        final DispatchingBean.Dispatchs group = groupdata;
        // The minimum distance is shown with a "km" suffix and is not formatted.
        holder.length.setText(groupdata.getMin_dis()+"km");
        //商圈
        if(groupdata.getDelivery_position_name()==null){
            // With no area name, a fixed placeholder text is shown instead.
            holder.tvcircle.setText("暂无");
        }else {
            holder.tvcircle.setText(groupdata.getDelivery_position_name());
        }
        //配送时间
        String time = dispatchdata.get(groupPosition).getDispatch_carts().get(0).getDelivery_time();
        // The delivery time comes from the first cart entry, so each group needs at least one
        // entry, or get(0) throws.
        holder.tvsendtime.setText(time);
        //总价
        String price = formatUtil.getdecimal(groupdata.getSum_total());
        // formatUtil.getdecimal formats the total before the "￥" prefix is added.
        holder.tvtotalprice.setText("￥"+price);
        //红点数量
        MyApp.messagecount=Integer.parseInt(groupdata.getTotal_num());
        Intent mIntent = new Intent("count");
        mIntent.putExtra("msgcount",MyApp.messagecount);
        // 发送广播
        context.sendBroadcast(mIntent);

        // 记录该组的订单明细id
        if(idss!=null){
            // Clearing first keeps ids of the previous group out of this group's entry.
            idss.clear();
        }
        for (int i = 0; i<dispatchdata.get(groupPosition).getDispatch_carts().size();i++ ){
            // Ids are collected in cart order, so the stored string lists them as the children
            // appear.
            idss.add(groupdata.getDispatch_carts().get(i).getOrder_detail_id());
        }
       // Stores a String snapshot, so later changes to idss don't alter this entry.
       map.put(groupPosition+"", idss.toString());
        // 抢单的点击事件
        holder.bttakeorder.setOnClickListener(new View.OnClickListener() {
            // The handler reads map when clicked, not when bound, using the position captured at
            // bind time.
            @Override
            public void onClick(View v) {
                // The take-order request. Its reply code picks one of the branches below.
                String url ="https://api.merchant-portal.example/business/api/v2.1/pack/dispatch/rob";
                final Gson gson = new Gson();
                // A new JsonObject is built on each click, so adding account_id and the ids never
                // changes bean itself.
                JsonObject params = gson.toJsonTree(bean).getAsJsonObject();
                params.addProperty("account_id", id);
                // If no entry exists for this position, map.get returns null and the property is
                // added as JSON null.
                params.addProperty("orderDetailids", map.get(groupPosition+""));
                // Sent asynchronously. All list changes, dialogs and navigation happen in the
                // listener once the reply arrives.
                MyApp.liteHttp.executeAsync(new StringRequest(url)
                        .setHttpBody(new JsonBody(params))
                        .setMethod(HttpMethods.Post)
                        .addHeader("Content-Type", "application/json")
                        .setHttpListener(new HttpListener<String>() {
                            @Override
                            public void onSuccess(String data, final Response<String> response) {

                                // The reply is parsed into RemainBean. The branches read its code,
                                // text, counts and success list.
                                RemainBean rbean = gson.fromJson(data, RemainBean.class);
                                if("100".equals(rbean.getError_code())){
                                    Toast.makeText(context, rbean.getError_text(),Toast.LENGTH_SHORT).show();
                                    // The group taken is removed, wherever it stands now. The
                                    // removal is followed by notifyDataSetChanged so that the list
                                    // redraws without it.
                                    dispatchdata.remove(group);
                                    // Code 100 also sets MyApp.isload, sends handler message 103
                                    // and lowers the global count by one before broadcasting it.
                                    notifyDataSetChanged();
                                    MyApp.isload=true;
                                    handler.obtainMessage(103).sendToTarget();
                                    MyApp.messagecount--;
                                    Intent mIntent = new Intent("count");
                                    mIntent.putExtra("msgcount",MyApp.messagecount);
                                    // 发送广播
                                    context.sendBroadcast(mIntent);
                                }else if("200".equals(rbean.getError_code())){
                                    // Code 200 opens a dialog with the count from un and the count
                                    // and total from doo, and keeps the reply's success ids for
                                    // the buttons.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    View llv = LayoutInflater.from(context).inflate(R.layout.dispatching_dialog, null);
                                    TextView tvlose = (TextView) llv.findViewById(R.id.tvlose);
                                    TextView tvremain = (TextView) llv.findViewById(R.id.tvremind);
                                    TextView tvremainprice = (TextView) llv.findViewById(R.id.tvremindprice);
                                    tvlose.setText(rbean.getUn().getNum());
                                    tvremain.setText(rbean.getDoo().getNum());
                                    tvremainprice.setText("￥"+rbean.getDoo().getTotal());
                                    // Clearing first means only this reply's success ids are
                                    // confirmed or unlocked.
                                    ids.clear();
                                    for(int i = 0 ; i<rbean.getDispatchs().getSuccess().size();i++){
                                        ids.add(rbean.getDispatchs().getSuccess().get(i).getOrder_detail_id());
                                    }
                                    // The dialog can't be cancelled, so the user must press one of
                                    // its two buttons and either the confirm or the unlock request
                                    // is sent.
                                    builder.setView(llv).setCancelable(false);
                                    // Confirm posts the kept success ids, not the whole group's
                                    // ids from map.
                                    builder.setPositiveButton("确认接单", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            String url = "https://api.merchant-portal.example/business/api/v2.1/pack/dispatch/confirm/rob";
                                            // A new local Gson shadows the outer one inside this
                                            // callback.
                                            Gson gson = new Gson();
                                            JsonObject params = gson.toJsonTree(bean).getAsJsonObject();
                                            params.addProperty("account_id", id);
                                            params.addProperty("orderDetailids", ids.toString());
                                            MyApp.liteHttp.executeAsync(new StringRequest(url)
                                                    .setHttpBody(new JsonBody(params))
                                                    .setMethod(HttpMethods.Post)
                                                    .addHeader("Content-Type", "application/json")
                                                    .setHttpListener(new HttpListener<String>() {
                                                        @Override
                                                        public void onSuccess(String data, final Response<String> response) {

                                                            // The confirm reply is also parsed into RemainBean,
                                                            // and its code picks the next step.
                                                            RemainBean cbean = gson.fromJson(data, RemainBean.class);
                                                            // Code 100 removes the group and lowers the count,
                                                            // but unlike the first reply it sends no handler
                                                            // message and doesn't set isload.
                                                            if("100".equals(cbean.getError_code())){
                                                                Toast.makeText(context, cbean.getError_text(),Toast.LENGTH_SHORT).show();
                                                                dispatchdata.remove(group);
                                                                notifyDataSetChanged();
                                                                MyApp.messagecount--;
                                                                Intent mIntent = new Intent("count");
                                                                mIntent.putExtra("msgcount",MyApp.messagecount);
                                                                // 发送广播
                                                                context.sendBroadcast(mIntent);
                                                            }else if("204".equals(cbean.getError_code())){
                                                                // Code 204 here only shows the text and keeps the
                                                                // group, unlike code 204 on the first reply.
                                                                Toast.makeText(context, cbean.getError_text(),Toast.LENGTH_SHORT).show();
                                                            }else if("203".equals(cbean.getError_code())){
                                                                // Code 203 shows the text and, when groupPosition
                                                                // isn't -1, removes the group and lowers and
                                                                // broadcasts the count.
                                                                Toast.makeText(context, cbean.getError_text(),Toast.LENGTH_SHORT).show();
                                                                if(groupPosition!=-1) {
                                                                    dispatchdata.remove(group);
                                                                    notifyDataSetChanged();
                                                                    MyApp.messagecount--;
                                                                    Intent mIntent = new Intent("count");
                                                                    mIntent.putExtra("msgcount",MyApp.messagecount);
                                                                    // 发送广播
                                                                    context.sendBroadcast(mIntent);
                                                                }
                                                            }else if("800".equals(cbean.getError_code())){
                                                                // Code 800 opens a second, uncancellable dialog
                                                                // showing the desc text from doo, with a pay button
                                                                // and an unlock button.
                                                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                                                View llv = LayoutInflater.from(context).inflate(R.layout.confirmprice_dialog,null);
                                                                TextView confirmprice = (TextView) llv.findViewById(R.id.tvconfirmprice);
                                                                confirmprice.setText(cbean.getDoo().getDesc());
                                                                builder.setView(llv).setCancelable(false);
                                                                // Pay posts the kept success ids under the key
                                                                // order_detailids, with an underscore, while the
                                                                // other requests use orderDetailids.
                                                                builder.setPositiveButton("去支付", new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        String url = "https://api.merchant-portal.example/business/api/v2.1/pack/dispatch/order/init";
                                                                        Gson gson = new Gson();
                                                                        JsonObject params = gson.toJsonTree(bean).getAsJsonObject();
                                                                        params.addProperty("account_id", id);
                                                                        params.addProperty("order_detailids", ids.toString());
                                                                        MyApp.liteHttp.executeAsync(new StringRequest(url)
                                                                                .setHttpBody(new JsonBody(params))
                                                                                .setMethod(HttpMethods.Post)
                                                                                .addHeader("Content-Type", "application/json")
                                                                                .setHttpListener(new HttpListener<String>() {
                                                                                    @Override
                                                                                    public void onSuccess(String data, final Response<String> response) {

                                                                                        // The init reply is parsed into PayListBean. Only
                                                                                        // code 100 opens the payment screen; any other code
                                                                                        // shows its text.
                                                                                        PayListBean b = gson.fromJson(data, PayListBean.class);
                                                                                        if("100".equals(b.getError_code())){
                                                                                            // The order_info_id comes from the first take-order
                                                                                            // reply (rbean), not from this init reply. The whole
                                                                                            // PayListBean goes in as the "init" extra, so it
                                                                                            // must be Serializable or Parcelable for this
                                                                                            // putExtra overload.
                                                                                            Intent intent = new Intent(context,SelectPayActivity.class);
                                                                                            intent.putExtra("order_info_id",rbean.getOrder_info_id());
                                                                                            intent.putExtra("ids",ids.toString());
                                                                                            intent.putExtra("init",b);
                                                                                            context.startActivity(intent);
                                                                                        }else {
                                                                                            Toast.makeText(context, b.getError_text(),Toast.LENGTH_SHORT).show();
                                                                                        }

                                                                                    }
                                                                                }));


                                                                    }
                                                                });
                                                                // The second button unlocks the same kept ids. The
                                                                // reply only shows its text, and nothing in the list
                                                                // changes.
                                                                builder.setNegativeButton("再考虑会", new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        String url = "https://api.merchant-portal.example/business/api/v2.1/pack/dispatch/unlock/rob";
                                                                        Gson gson = new Gson();
                                                                        JsonObject params = gson.toJsonTree(bean).getAsJsonObject();
                                                                        params.addProperty("account_id", id);
                                                                        params.addProperty("orderDetailids", ids.toString());
                                                                        MyApp.liteHttp.executeAsync(new StringRequest(url)
                                                                                .setHttpBody(new JsonBody(params))
                                                                                .setMethod(HttpMethods.Post)
                                                                                .addHeader("Content-Type", "application/json")
                                                                                .setHttpListener(new HttpListener<String>() {
                                                                                    @Override
                                                                                    public void onSuccess(String data, final Response<String> response) {

                                                                                        // This local named bean shadows the bean field
                                                                                        // inside this callback. Only the code and text of
                                                                                        // the reply are read.
                                                                                        CityBean bean = gson.fromJson(data, CityBean.class);
                                                                                        if("100".equals(bean.getError_code())){
                                                                                            Toast.makeText(context, bean.getError_text(),Toast.LENGTH_SHORT).show();
                                                                                        }else {
                                                                                            Toast.makeText(context, bean.getError_text(),Toast.LENGTH_SHORT).show();
                                                                                        }
                                                                                    }
                                                                                }));
                                                                    }
                                                                });
                                                                // The second dialog opens on top of the first one.
                                                                builder.create().show();

                                                            }else {
                                                                // Any other confirm code only shows the reply text.
                                                                Toast.makeText(context, cbean.getError_text(),Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    }));

                                        }
                                    });

                                    // Declining the first dialog unlocks the kept success ids.
                                    builder.setNegativeButton("我再想想", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            String url = "https://api.merchant-portal.example/business/api/v2.1/pack/dispatch/unlock/rob";
                                            Gson gson = new Gson();
                                            JsonObject params = gson.toJsonTree(bean).getAsJsonObject();
                                            params.addProperty("account_id", id);
                                            params.addProperty("orderDetailids", ids.toString());
                                            MyApp.liteHttp.executeAsync(new StringRequest(url)
                                                    .setHttpBody(new JsonBody(params))
                                                    .setMethod(HttpMethods.Post)
                                                    .addHeader("Content-Type", "application/json")
                                                    .setHttpListener(new HttpListener<String>() {
                                                        @Override
                                                        public void onSuccess(String data, final Response<String> response) {

                                                            // On code 100 the group is removed when
                                                            // groupPosition isn't -1. The global count is left
                                                            // as it is on this path.
                                                            CityBean bean = gson.fromJson(data, CityBean.class);
                                                            if("100".equals(bean.getError_code())){
                                                                Toast.makeText(context, bean.getError_text(),Toast.LENGTH_SHORT).show();
                                                                if(groupPosition!=-1) {
                                                                    dispatchdata.remove(group);
                                                                    notifyDataSetChanged();
                                                                }
                                                            }else {
                                                                Toast.makeText(context, bean.getError_text(),Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    }));
                                        }
                                    });
                                    // The dialog is shown once all its views and buttons are set.
                                    builder.create().show();

                                }else if("203".equals(rbean.getError_code())){
                                    // Code 203 on the first reply shows the text and, when
                                    // groupPosition isn't -1, removes the group, sends message 103
                                    // and lowers the count.
                                    Toast.makeText(context, rbean.getError_text(),Toast.LENGTH_SHORT).show();
                                    if(groupPosition!=-1) {
                                        dispatchdata.remove(group);
                                        notifyDataSetChanged();
                                        handler.obtainMessage(103).sendToTarget();
                                        MyApp.messagecount--;
                                        Intent mIntent = new Intent("count");
                                        mIntent.putExtra("msgcount",MyApp.messagecount);
                                        // 发送广播
                                        context.sendBroadcast(mIntent);
                                    }

                                }else if("204".equals(rbean.getError_code())){
                                    // Code 204 on the first reply does the same as 203: toast,
                                    // removal, message 103 and a lower count.
                                    Toast.makeText(context, rbean.getError_text(),Toast.LENGTH_SHORT).show();
                                    if(groupPosition!=-1) {
                                        dispatchdata.remove(group);
                                        notifyDataSetChanged();
                                        handler.obtainMessage(103).sendToTarget();
                                        MyApp.messagecount--;
                                        Intent mIntent = new Intent("count");
                                        mIntent.putExtra("msgcount",MyApp.messagecount);
                                        // 发送广播
                                        context.sendBroadcast(mIntent);
                                    }
                                }else if("401".equals(rbean.getError_code())){
                                    // Code 401 shows the text and starts LoginActivity. The list
                                    // is left as it is.
                                    Toast.makeText(context, rbean.getError_text(),Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    context.startActivity(intent);
                                }else if("305".equals(rbean.getError_code())){
                                    // Code 305 shows the text and starts AddNewGoodActivity.
                                    Toast.makeText(context, rbean.getError_text(),Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(context,AddNewGoodActivity.class);
                                    context.startActivity(intent);
                                }else if("800".equals(rbean.getError_code())){
                                    // Code 800 on the first reply opens the pay dialog at once,
                                    // with the desc text from doo.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    View llv = LayoutInflater.from(context).inflate(R.layout.confirmprice_dialog,null);
                                    TextView confirmprice = (TextView) llv.findViewById(R.id.tvconfirmprice);
                                    confirmprice.setText(rbean.getDoo().getDesc());
                                    builder.setView(llv).setCancelable(false);
                                    builder.setPositiveButton("去支付", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            String url = "https://api.merchant-portal.example/business/api/v2.1/pack/dispatch/order/init";
                                            Gson gson = new Gson();
                                            JsonObject params = gson.toJsonTree(bean).getAsJsonObject();
                                            params.addProperty("account_id", id);
                                            // This path sends the group's full id string from map,
                                            // read at click time by position, instead of the
                                            // success ids kept in ids.
                                            params.addProperty("order_detailids", map.get(groupPosition+""));
                                            MyApp.liteHttp.executeAsync(new StringRequest(url)
                                                    .setHttpBody(new JsonBody(params))
                                                    .setMethod(HttpMethods.Post)
                                                    .addHeader("Content-Type", "application/json")
                                                    .setHttpListener(new HttpListener<String>() {
                                                        @Override
                                                        public void onSuccess(String data, final Response<String> response) {

                                                            // On code 100 the payment screen opens with the
                                                            // order_info_id of the first reply and the same map
                                                            // string as "ids".
                                                            PayListBean b = gson.fromJson(data, PayListBean.class);
                                                            if("100".equals(b.getError_code())){
                                                                Intent intent = new Intent(context,SelectPayActivity.class);
                                                                intent.putExtra("order_info_id",rbean.getOrder_info_id());
                                                                intent.putExtra("ids",map.get(groupPosition+""));
                                                                intent.putExtra("init",b);
                                                                context.startActivity(intent);
                                                            }else {
                                                                Toast.makeText(context, b.getError_text(),Toast.LENGTH_SHORT).show();
                                                            }

                                                        }
                                                    }));
                                        }
                                    });
                                    // Unlocking from this path also uses the map string. The reply
                                    // is only shown as a toast.
                                    builder.setNegativeButton("再考虑会", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            String url = "https://api.merchant-portal.example/business/api/v2.1/pack/dispatch/unlock/rob";
                                            Gson gson = new Gson();
                                            JsonObject params = gson.toJsonTree(bean).getAsJsonObject();
                                            params.addProperty("account_id", id);
                                            params.addProperty("orderDetailids", map.get(groupPosition+""));
                                            MyApp.liteHttp.executeAsync(new StringRequest(url)
                                                    .setHttpBody(new JsonBody(params))
                                                    .setMethod(HttpMethods.Post)
                                                    .addHeader("Content-Type", "application/json")
                                                    .setHttpListener(new HttpListener<String>() {
                                                        @Override
                                                        public void onSuccess(String data, final Response<String> response) {

                                                            // Both branches show the same toast. The code only
                                                            // decides which branch runs.
                                                            CityBean bean = gson.fromJson(data, CityBean.class);
                                                            if("100".equals(bean.getError_code())){
                                                                Toast.makeText(context, bean.getError_text(),Toast.LENGTH_SHORT).show();
                                                            }else {
                                                                Toast.makeText(context, bean.getError_text(),Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    }));
                                        }
                                    });
                                    builder.create().show();
                                }else {
                                    // Any code not handled above only shows the reply text.
                                    Toast.makeText(context, rbean.getError_text(),Toast.LENGTH_SHORT).show();
                                }
                            }

                            // On a network or HTTP failure the listener's default handling runs
                            // first, then a fixed toast. No list, count or dialog changes.
                            @Override
                            public void onFailure(HttpException e, Response<String> response) {
                                super.onFailure(e, response);
                                Toast.makeText(context, "请求失败！",Toast.LENGTH_SHORT).show();
                            }
                        }));
            }
        });

        return view;

    }


    /**
     * Reports ids as stable even though they are the positions themselves.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Every child row reports itself as selectable.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    // 添加数据，重新刷新dispatchdata
    public void addAll(List<DispatchingBean.Dispatchs> list, boolean isClearData) {
          // When isClearData is true the list is emptied before appending. With 3 groups shown,
          // adding 2 gives 5 without clearing and 2 with clearing. Either way the list is redrawn.
          if (isClearData) {
              dispatchdata.clear();
          }
       // Appends to the shared list, which the caller's list also sees.
       dispatchdata.addAll(list);
       this.notifyDataSetChanged();
    }


    /**
     * 替换全部数据并刷新
     */
    public void refresh( List<DispatchingBean.Dispatchs> list) {
        // Replaces the reference with the caller's list, not a copy, so later removals change that
        // list. map keeps its old entries until each position is bound again.
        dispatchdata = list;
        notifyDataSetChanged();
    }
}
