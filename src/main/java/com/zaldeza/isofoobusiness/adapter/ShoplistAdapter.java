/*
 * Lists a supplier's shops and turns each row into actions: tapping the name opens the shop
 * detail, the edit button opens the edit screen with the shop's fields as extras, a tap on the row
 * body asks to make the shop the default store, and a long press asks to delete it. Both confirmed
 * actions post the ParamsBean fields plus account_id and supplier_store_id as JSON and read the
 * reply as a CityBean, where error_code "100" counts as success. On success the default-store path
 * starts AddNewGoodActivity and finishes the host activity, while the delete path removes the shop
 * from the shared list and refreshes.
 */
package com.zaldeza.isofoobusiness.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.activity.AddNewGoodActivity;
import com.zaldeza.isofoobusiness.activity.EditShopActivity;
import com.zaldeza.isofoobusiness.activity.ShopDetailActivity;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.CityBean;
import com.zaldeza.isofoobusiness.bean.ParamsBean;
import com.zaldeza.isofoobusiness.bean.ShopListBean;
import com.zaldeza.isofoobusiness.utils.SharedPreferencesUtil;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.util.List;

public class ShoplistAdapter extends BaseAdapter {
	Context mContext;
	List<ShopListBean.ShopData> list;
	
	LayoutInflater mInflater ;
	
	/**
	 * id holds the account_id read from preferences at construction; pos is overwritten with each
	 * position bound.
	 */
	int id,pos;
	
	/**
	 * Common request fields; each request serialises this with Gson and adds its own properties on
	 * top.
	 */
	ParamsBean bean;
	public ShoplistAdapter(ParamsBean bean,List<ShopListBean.ShopData> list,Context mContext) {
		super();
		this.mContext = mContext;
		this.list = list;
		this.bean= bean;
		
		// Read once here and reused by both requests for the adapter's whole life.
		id = SharedPreferencesUtil.getSharePreInt(mContext, "UserInfo", "account_id");
		
		 mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ShopListBean.ShopData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Every call inflates a fresh row and ignores convertView, so each row gets its own holder
		// and listeners tied to that row's shop; the holder is never stored as a tag.
		final ViewHolder holder = new ViewHolder();
		convertView = mInflater.inflate(R.layout.item_shoplist, null);
		holder.llcheckshop = (LinearLayout) convertView.findViewById(R.id.llcheckshop);
		holder.tvshopname = (TextView) convertView.findViewById(R.id.shopname);
		holder.tvshopaddress = (TextView) convertView.findViewById(R.id.shopaddress);
		holder.bteditshop = (Button) convertView.findViewById(R.id.bteditshop);
		holder.ivstatus = (ImageView) convertView.findViewById(R.id.ivstatus);
		
		pos = position;
		final ShopListBean.ShopData data = list.get(position);
		holder.tvshopname.setText(data.getStore_name());
		// Position and address are joined with no separator between them.
		holder.tvshopaddress.setText(data.getRegion_position()+data.getRegion_address());
		// is_alive must be a numeric string, or parseInt throws NumberFormatException; 0 shows the
		// shenhezhong badge, 2 the xuanzhong badge, and any other value hides the badge while
		// keeping its space.
		int check = Integer.parseInt(data.getIs_alive());
		if(check==0){
			holder.ivstatus.setImageResource(R.drawable.shenhezhong);
		}else if(check==2){
			holder.ivstatus.setImageResource(R.drawable.xuanzhong);
		}else{
			holder.ivstatus.setVisibility(View.INVISIBLE);
		}
		holder.tvshopname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the shop id is passed to the detail screen.
				mContext.startActivity(new Intent(mContext, ShopDetailActivity.class).putExtra("supplier_store_id", data.getSupplier_store_id()));
			}
		});
		holder.bteditshop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Several extras are keyed differently from their fields: region_position goes
				// under "position", and longitude and latitude under "editlng" and "editlat".
				Intent intent = new Intent(mContext, EditShopActivity.class);
				intent.putExtra("supplier_store_id", data.getSupplier_store_id());
				intent.putExtra("supplier_id", data.getSupplier_id());
				intent.putExtra("store_name", data.getStore_name());
				intent.putExtra("store_consignee", data.getStore_consignee());
				intent.putExtra("region_position_name", data.getRegion_position_name());
				intent.putExtra("region_address", data.getRegion_address());
				intent.putExtra("region_city", data.getRegion_city());
				intent.putExtra("position", data.getRegion_position());
				intent.putExtra("region_phone", data.getRegion_phone());
				intent.putExtra("aptitude_picture", data.getAptitude_picture());
				intent.putExtra("editlng", data.getLongitude());
				intent.putExtra("editlat", data.getLatitude());
				intent.putExtra("is_alive", data.getIs_alive());
				mContext.startActivity(intent);
			}
		});
		holder.llcheckshop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog body is the inflated ignoredispatching_dialog layout; the request
				// fires only from the positive button, and the negative one just dismisses.
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				// 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
				View llv = LayoutInflater.from(mContext).inflate(R.layout.ignoredispatching_dialog,null);
				// 设置我们自己定义的布局文件作为弹出框的Content
				builder.setView(llv);
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								String url = "https://api.vendor-service.example/business/api/v2.0/supplier_store/store/default";
								
								// This path builds its own Apache-backed LiteHttp client on each
								// confirm, while the delete path uses the shared MyApp.liteHttp.
								LiteHttp litehttp = LiteHttp.newApacheHttpClient(null);
								Gson gson = new Gson();
								// addProperty replaces any same-named field already serialised
								// from bean, so the row's ids win.
								JsonObject params = gson.toJsonTree(bean).getAsJsonObject();
								//id为整型
								params.addProperty("account_id",id);
								params.addProperty("supplier_store_id",data.getSupplier_store_id() );
								
								litehttp.executeAsync(new StringRequest(url)
										.setHttpBody(new JsonBody(params))
										.setMethod(HttpMethods.Post)
										.addHeader("Content-Type","application/json")
										.setHttpListener(new HttpListener<String>() {
											@Override
											public void onSuccess(String data,Response<String> response) {
												Gson gson = new Gson();
												// The reply is read only for error_code and
												// error_text; an empty body gives a null bean and
												// malformed JSON throws, both before the code check.
												CityBean bean = gson.fromJson(data,CityBean.class);
												// Only code "100" counts as success; both branches
												// toast the server's error_text.
												if(bean.getError_code().equals("100")){
													Toast.makeText(mContext,bean.getError_text(), Toast.LENGTH_SHORT).show();
													
													// The casts need an Activity context, or they throw
													// ClassCastException; finishing closes the shop list
													// once AddNewGoodActivity starts.
													Intent intent = new Intent(mContext, AddNewGoodActivity.class);
													((Activity) mContext).startActivity(intent);
													((Activity) mContext).finish();
												}else{
													Toast.makeText(mContext,bean.getError_text(), Toast.LENGTH_SHORT).show();
												}
											}
										}));
							}
						});
				builder.setNegativeButton("取消", null);
				builder.create().show();
			}
		});
		//删除商店，长按
		holder.llcheckshop.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Same dialog pattern as the tap handler, with deleteshop_dialog as its body.
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				// 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
				View llv = LayoutInflater.from(mContext).inflate(R.layout.deleteshop_dialog,null);
				// 设置我们自己定义的布局文件作为弹出框的Content
				builder.setView(llv);
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								String url = "https://api.vendor-service.example/business/api/v2.0/supplier_store/delete_supplier_store";
								Gson gson = new Gson();
								JsonObject params = gson.toJsonTree(bean).getAsJsonObject();
								// Here account_id goes out as a string (id+""), whereas the
								// default-store request sends it as a number.
								params.addProperty("account_id", id+"");
								params.addProperty("supplier_store_id", data.getSupplier_store_id());
								
								MyApp.liteHttp.executeAsync(new StringRequest(url)
										.setHttpBody(new JsonBody(params))
										.setMethod(HttpMethods.Post)
										.addHeader("Content-Type","application/json")
										.setHttpListener(new HttpListener<String>() {
											@Override
											public void onSuccess(String result,
													Response<String> response) {
												// The dialog handler's gson is reused to parse the
												// reply, which is checked the same way as the
												// default-store reply.
												CityBean bean = gson.fromJson(result, CityBean.class);
												if(bean.getError_code().equals("100")){
													Toast.makeText(mContext, bean.getError_text(), Toast.LENGTH_SHORT).show();
													// the shop itself, not the position captured when this row was
													// bound: the list may have changed before the reply arrives.
													list.remove(data);
													// Qualified with the outer class because a bare this
													// here is the HttpListener.
													ShoplistAdapter.this.notifyDataSetChanged();
												}else{
													Toast.makeText(mContext, bean.getError_text(), Toast.LENGTH_SHORT).show();
												}
											}
										}));
							}
						});
				builder.setNegativeButton("取消", null);
				builder.create().show();
				// Returning true consumes the long press, so the row's click handler does not also
				// fire.
				return true;
			}
		});
		return convertView;
		}
	
	  /**
	     * 添加显示的数据 
	     *  
	     * @param list 
	     * @param isClearData 
	     *            是否清空以前的数据
	     */  
	    public void addAll(List<ShopListBean.ShopData> list, boolean isClearData) {  
	        // true replaces the shown shops with the new ones, false appends them after the
	        // existing ones; either way the list given to the constructor must be mutable.
	        if (isClearData) {  
	        	this.list.clear();  
	        }  
	        this.list.addAll(list);  
	        notifyDataSetChanged();  
	    }
	
	public class ViewHolder{
		LinearLayout llcheckshop;
		TextView tvshopname,tvshopaddress;
		ImageView ivstatus;
		Button bteditshop;
	}
}
