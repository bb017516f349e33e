/*
 * Lists saved bank cards with the holder's name and the card number as passed through
 * Utils.settoinvisible, reusing row views through a ViewHolder tag. The check string picks one of
 * two modes for the adapter's whole life: "check" only shows whether each card is the default,
 * while any other value shows an arrow and wires tap, arrow and long-press actions. Tap or arrow
 * opens CardEditActivity with the card's fields as extras; a confirmed long press posts a delete
 * request whose reply either sends message 102 to the handler, opens CardAddActivity, or shows the
 * error text.
 */
package com.zaldeza.isofoobusiness.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.activity.CardAddActivity;
import com.zaldeza.isofoobusiness.activity.CardEditActivity;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.CardListBean;
import com.zaldeza.isofoobusiness.bean.CityBean;
import com.zaldeza.isofoobusiness.bean.ParamsBean;
import com.zaldeza.isofoobusiness.utils.Utils;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.util.List;

public class CardListAdapter extends BaseAdapter {
	List<CardListBean.CardData> list;
	Context mContext;
	LayoutInflater mInflater;
	/**
	 * Must be non-null because getView calls equals on it for every row.
	 */
	String check;
	Handler mHandler;
	ParamsBean bean;

	public  CardListAdapter(String check,Handler mHandler,ParamsBean bean,List<CardListBean.CardData> list, Context mContext) {
		this.check=check;
		this.mHandler = mHandler;
		this.list = list;
		this.mContext = mContext;
		this.bean=bean;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CardListBean.CardData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_cardlist,null);
			holder.lcardlist=(LinearLayout) convertView.findViewById(R.id.lcardlist);
			holder.ivright=(ImageView) convertView.findViewById(R.id.ivrihgt);
			holder.ivcheck=(ImageView) convertView.findViewById(R.id.ivcheck);
			holder.ivcheckno=(ImageView) convertView.findViewById(R.id.ivcheckno);
			holder.payname=(TextView) convertView.findViewById(R.id.payname);
			holder.paynumber=(TextView) convertView.findViewById(R.id.paynumber);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CardListBean.CardData data=list.get(position);
		holder.payname.setText(data.getUser_name());
		String cardnumber=Utils.settoinvisible(data.getCard_no());
		holder.paynumber.setText(cardnumber);
		// Since check never changes, recycled rows never carry listeners from the other mode; in
		// "check" mode no listeners are set at all.
		if(check.equals("check")){
			holder.ivright.setVisibility(View.GONE);
			// is_default "1" shows the checked icon and any other value shows the unchecked one; a
			// null value throws NullPointerException.
			if(data.getIs_default().equals("1")){
				holder.ivcheck.setVisibility(View.VISIBLE);
				holder.ivcheckno.setVisibility(View.GONE);
			}else{
				holder.ivcheck.setVisibility(View.GONE);
				holder.ivcheckno.setVisibility(View.VISIBLE);
			}
		}else{
			holder.ivright.setVisibility(View.VISIBLE);
			// Listeners are re-attached on each bind with the card at this position, so a recycled
			// row acts on the card it now shows.
			holder.lcardlist.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent it=new Intent(mContext,CardEditActivity.class);//页面跳转
					it.putExtra("binding_no",data.getBinding_no());
					it.putExtra("user_name", data.getUser_name());
					it.putExtra("card_no", data.getCard_no());
					it.putExtra("bank_name", data.getBank_name());
					it.putExtra("is_alive", data.getIs_alive());
					it.putExtra("is_default", data.getIs_default());
					mContext.startActivity(it);
				}});
			holder.lcardlist.setOnLongClickListener(new View.OnLongClickListener(){

				@Override
				public boolean onLongClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					View llv= LayoutInflater.from(mContext).inflate(R.layout.deletecard_dialog, null);
					builder.setView(llv);
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String url = "https://api.shop.example/api/v2.3/card/delete";
							final Gson gson = new Gson();
							JsonObject object = gson.toJsonTree(bean).getAsJsonObject();
							object.addProperty("binding_no", data.getBinding_no());
							// The request body is the ParamsBean serialized by Gson plus
							// binding_no; inside the listener, data is the response string and
							// shadows the card.
							MyApp.liteHttp.executeAsync(new StringRequest(url).setHttpBody(new JsonBody(object))
									.setMethod(HttpMethods.Post).addHeader("Content-Type","application/json")
									.setHttpListener(new HttpListener<String>(){

										@Override
										public void onSuccess(String data, Response<String> response) {
											final CityBean bean = gson.fromJson(data, CityBean.class);
											// Code "100" means success and message 102 tells the
											// owner to reload; "702" opens CardAddActivity; other
											// codes show error_text.
											if(bean.getError_code().equals("100")){
												mHandler.obtainMessage(102).sendToTarget();
											}else if(bean.getError_code().equals("702")){
												Intent it=new Intent(mContext,CardAddActivity.class);//页面跳转
												mContext.startActivity(it);
											}else{
												Toast.makeText(mContext, bean.getError_text(), Toast.LENGTH_SHORT).show();
											}
										}}));
						}
					});
					builder.setNegativeButton("取消",null);
					builder.create().show();
					return true;
				}});
			holder.ivright.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent it=new Intent(mContext,CardEditActivity.class);//页面跳转
					it.putExtra("binding_no",data.getBinding_no());
					it.putExtra("user_name", data.getUser_name());
					it.putExtra("card_no", data.getCard_no());
					it.putExtra("bank_name", data.getBank_name());
					it.putExtra("is_alive", data.getIs_alive());
					it.putExtra("is_default", data.getIs_default());
					mContext.startActivity(it);
				}});
		}
			return convertView;
		}
	/**
	 * One holder is made per inflated row and kept as the row's tag so later binds skip
	 * findViewById.
	 */
	public class ViewHolder {
		LinearLayout lcardlist;
		ImageView ivright,ivcheck,ivcheckno;
		TextView payname,paynumber;
	}
}
