/*
 * Binds a list of order detail lines to rows that show name with spec, unit price, quantity,
 * subtotal and picture, and lets the user answer a return-goods request for a line. getView fills
 * a row through its ViewHolder and picks which of the two buttons to show from the line's dispatch
 * grab status and detail status. It also attaches a click listener that opens a dialog. Either
 * dialog button posts the ParamsBean fields as JSON, together with the account, supplier order,
 * detail line and an agree or disagree flag. On error code "100", the reply handler rewrites that
 * line's detail status in the shared list and calls notifyDataSetChanged, so later rebinds draw
 * the new state.
 */
package com.zaldeza.isofoobusiness.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.bean.CityBean;
import com.zaldeza.isofoobusiness.bean.Order_detailBean;
import com.zaldeza.isofoobusiness.bean.ParamsBean;
import com.zaldeza.isofoobusiness.utils.SharedPreferencesUtil;
import com.zaldeza.isofoobusiness.utils.formatUtil;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.List;

public class GoodsDetailDoingAdapter extends BaseAdapter {
	/**
	 * The caller's list itself is stored, not a copy, so the status changes written after a
	 * successful request are seen by whoever owns the list.
	 */
	List<Order_detailBean.Data.Order_detail_list> list;
	Context mContext;
	LayoutInflater mInflater;
	ParamsBean bean;
	/**
	 * Shared by all rows: it holds the last button whose request succeeded and is set and used
	 * only inside the success handlers.
	 */
	Button bt;
	/**
	 * Account id read once from the "UserInfo" preferences when the adapter is built; every
	 * request from this adapter sends this value, even if the stored one changes later.
	 */
	int id;

	public GoodsDetailDoingAdapter(ParamsBean bean,
			List<Order_detailBean.Data.Order_detail_list> list, Context mContext) {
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
	public Order_detailBean.Data.Order_detail_list getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id does not stay with its item when the list is
		// reordered or changed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only for a new row; a recycled row gets its holder back
		// from the tag, so every bind below must set each view again.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so layout params on the XML root are not applied.
			convertView = mInflater.inflate(R.layout.item_goodsdetail_doing,
					null);
			holder.tvgoodname = (TextView) convertView
					.findViewById(R.id.goodname);
			holder.tvgoodpriceandunit = (TextView) convertView
					.findViewById(R.id.goodpriceandunit);
			holder.tvnumbers = (TextView) convertView
					.findViewById(R.id.goodnumber);
			holder.ivgoodimage = (ImageView) convertView
					.findViewById(R.id.goodimage);
			holder.btagreerefuse = (Button) convertView
					.findViewById(R.id.agreerefuse);
			holder.refuserefuse = (Button) convertView
					.findViewById(R.id.refuserefuse);
			holder.smalltotal = (TextView) convertView
					.findViewById(R.id.smalltotal);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Order_detailBean.Data.Order_detail_list data = list.get(position);
		// Name and spec are joined with no separator between them.
		holder.tvgoodname.setText(data.getGoods_name()+data.getGoods_specif());
		String price = formatUtil.getdecimal(data.getHop_price());
		// Shows a currency sign, the price from formatUtil.getdecimal, a slash and the unit name.
		holder.tvgoodpriceandunit.setText("￥" + price + "/" + data.getGoods_units());
		holder.tvnumbers.setText("×"+data.getQuantity());
		String subprice =formatUtil.getdecimal(data.getSubtotal());
		holder.smalltotal.setText("小计："+subprice);
		ImageSize targetSize = new ImageSize(30, 30);
		// Options are rebuilt on every bind: the placeholder shows while loading and on failure,
		// images are cached in memory and on disc, and they are decoded as RGB_565.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.zhanweitu180)
		.showImageOnFail(R.drawable.zhanweitu180)
		.cacheInMemory(true)
		.cacheOnDisc(true) 
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	
		// An empty picture URL sets the placeholder directly and never reaches the image loader.
		if (data.getGoods_picture().equals("")){
			holder.ivgoodimage.setImageResource(R.drawable.zhanweitu180);
		}else {
			ImageLoader.getInstance().displayImage(data.getGoods_picture(), holder.ivgoodimage,options );
		}
		// A non-null dispatch grab status hides both buttons whatever its value. With it null,
		// status "3" shows the answer button, ready to answer, and "4" shows a disabled refused
		// button; any other detail status, null too, hides both, so a recycled row keeps nothing
		// of the item it showed before.
		if (data.getDispatch_grab_status() == null){
			if (data.getOrder_detail_status() != null){
				if (data.getOrder_detail_status().equals("3")){
					holder.btagreerefuse.setVisibility(View.VISIBLE);
					holder.refuserefuse.setVisibility(View.GONE);
					holder.btagreerefuse.setText("同意");
					holder.btagreerefuse.setBackgroundResource(R.drawable.sign_btn);
					holder.btagreerefuse.setEnabled(true);
				}else if (data.getOrder_detail_status().equals("4")){
					holder.btagreerefuse.setVisibility(View.GONE);
					holder.refuserefuse.setVisibility(View.VISIBLE);
					holder.refuserefuse.setClickable(false);
				}else {
					holder.btagreerefuse.setVisibility(View.INVISIBLE);
					holder.refuserefuse.setVisibility(View.INVISIBLE);
				}
			}else {
				holder.btagreerefuse.setVisibility(View.INVISIBLE);
				holder.refuserefuse.setVisibility(View.INVISIBLE);
			}
		}else if (data.getDispatch_grab_status().equals("1")){
			holder.btagreerefuse.setVisibility(View.INVISIBLE);
			holder.refuserefuse.setVisibility(View.INVISIBLE);
		}
		else {
			holder.btagreerefuse.setVisibility(View.INVISIBLE);
			holder.refuserefuse.setVisibility(View.INVISIBLE);
		}
		// The listener is replaced on every bind, so it captures the position and data of the line
		// this row shows now, not of one it showed before being recycled.
		holder.btagreerefuse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				// A new dialog is built on each click, with the refuse_dialog layout as its
				// content. Its two buttons send the same request and differ only in the status
				// they post.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						mContext);
				final View llv = LayoutInflater.from(mContext)
						.inflate(R.layout.refuse_dialog, null);
				
				builder.setView(llv);
				builder.setPositiveButton("同意拒收",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								String url = "https://api.vendor.example/business/api/v2.1/order/order_return_goods";
								
								// A new client is created for each request.
								LiteHttp litehttp = LiteHttp.newApacheHttpClient(null);
								Gson gson = new Gson();
								// Starts from every field of the ParamsBean as JSON; addProperty
								// replaces any member with the same name, so the four values added
								// below are the ones sent.
								JsonObject params = gson.toJsonTree(bean).getAsJsonObject();
								params.addProperty("account_id", id);
								params.addProperty("order_supplier_id", data.getOrder_supplier_id());
								params.addProperty("order_detail_id", data.getOrder_detail_id());
								params.addProperty("return_goods_status", "agree");
								// Posted asynchronously as a JSON body; only onSuccess is
								// overridden, so the row changes only when a reply arrives.
								litehttp.executeAsync(new StringRequest(url).setHttpBody(new JsonBody(params)).setMethod(HttpMethods.Post)
										.addHeader("Content-Type", "application/json")
										.setHttpListener(new HttpListener<String>() {
											@Override
											public void onSuccess(String data, Response<String> response) {
												//当连接成功，对返回来的数据进行解析，赋值，并且更新适配器（来自gson）
												CityBean bean = gson.fromJson(data, CityBean.class);
												// Both branches show the server's error_text; only
												// code "100" changes the button and the line's
												// status.
												if (bean.getError_code().equals("100")){//请求成功
													Toast.makeText(mContext, bean.getError_text(), Toast.LENGTH_SHORT).show();
													// The clicked button is changed at once; the line is
													// agreed now, so a rebind shows its refused button,
													// and a row reused for a line still to answer gets
													// its answer button back from getView.
													bt = (Button)v;
													bt.setText("已拒收");
													bt.setBackgroundResource(R.drawable.yanzheng_btn);
													list.get(position).setOrder_detail_status("4");
													GoodsDetailDoingAdapter.this.notifyDataSetChanged();
													// Disabled right after the update, so the same
													// button cannot send a second answer before the row
													// is rebound.
													bt.setEnabled(false);
												}else {
													Toast.makeText(mContext, bean.getError_text(), Toast.LENGTH_SHORT).show();
												}
											}
										}));
								
							}
						});
				// Sends the same request with "disagree" in place of "agree".
				builder.setNegativeButton("拒绝拒收",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								
								String url ="https://api.vendor.example/business/api/v2.1/order/order_return_goods";
								LiteHttp litehttp = LiteHttp.newApacheHttpClient(null);
								Gson gson = new Gson();
								JsonObject params = gson.toJsonTree(bean).getAsJsonObject();
								params.addProperty("account_id", id);
								params.addProperty("order_supplier_id", data.getOrder_supplier_id());
								params.addProperty("order_detail_id", data.getOrder_detail_id());
								params.addProperty("return_goods_status", "disagree");
								litehttp.executeAsync(new StringRequest(url).setHttpBody(new JsonBody(params)).setMethod(HttpMethods.Post)
										.addHeader("Content-Type", "application/json")
										.setHttpListener(new HttpListener<String>() {
											@Override
											public void onSuccess(String data, Response<String> response) {
												CityBean bean = gson.fromJson(data, CityBean.class);
												if (bean.getError_code().equals("100")){//请求成功
													Toast.makeText(mContext, bean.getError_text(), Toast.LENGTH_SHORT).show();
													bt = (Button)v;
													// GONE here, while the rebind for status "1" sets
													// INVISIBLE, so after the redraw the row keeps the
													// button's space empty.
													bt.setVisibility(View.GONE);
													// the line is refused now: a rebind keeps the button hidden
													list.get(position).setOrder_detail_status("1");
													GoodsDetailDoingAdapter.this.notifyDataSetChanged();
												}else {
													Toast.makeText(mContext, bean.getError_text(), Toast.LENGTH_SHORT).show();
												}
											}
										}));
								
							}
						});
				AlertDialog dialog = builder.create();
				dialog.show();
				
			}
		});
		
		return convertView;
	}

	/**
	 * Holds a row's looked-up views and is stored as the row's tag, so findViewById runs only once
	 * per inflated row.
	 */
	public class ViewHolder {
		TextView tvgoodname;
		TextView tvgoodpriceandunit;
		TextView tvnumbers;
		ImageView ivgoodimage;
		Button btagreerefuse;
		Button refuserefuse;
		TextView smalltotal ;
	}
	/**
	 * Groups the account, order info, supplier order and detail line ids with a return-goods
	 * status; the constructor copies each argument into the field of the same name.
	 */
	public class ConfirmRefusebean {

		int account_id ;
		int order_info_id ;
		int order_supplier_id ;
		int order_detail_id ;
		String return_goods_status;

		public ConfirmRefusebean(int account_id,
				int order_info_id, int order_supplier_id,
				int order_detail_id, String return_goods_status) {
			super();
			this.account_id = account_id;
			this.order_info_id = order_info_id;
			this.order_supplier_id = order_supplier_id;
			this.order_detail_id = order_detail_id;
			this.return_goods_status = return_goods_status;
		}

	
	}
}
