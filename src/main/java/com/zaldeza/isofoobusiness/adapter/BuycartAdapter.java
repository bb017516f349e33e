/*
 * Binds shopping-cart rows to freshly inflated views, each with a selection checkbox, quantity
 * plus/minus buttons and a long-press delete. A quantity tap updates the row bean's quantity and
 * subtotal, redraws the list, posts the new quantity through changeData and mirrors it into
 * MyApp.goodcount. Checkbox state is kept in a static map keyed by position, so it is shared
 * through the static getters and replaced whenever a new adapter is built. Checked row beans are
 * gathered in checkdata and sent to the caller's handler together with the selected total (message
 * 10), the selected count (message 11) and the set itself (message 12).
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.activity.LoginActivity;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.BuycartBean;
import com.zaldeza.isofoobusiness.bean.CityBean;
import com.zaldeza.isofoobusiness.bean.ParamsBean;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BuycartAdapter extends BaseAdapter{
	ParamsBean bean;
	private Context context;
	private LayoutInflater inflater;
	private List<BuycartBean.BuyCartData> data;
	private Handler handler;
	/**
	 * Keys run from 0 to data.size()-1 as filled by initDate; a row added to data after
	 * construction has no key, so unboxing its null entry in getView or getTotalPrice throws
	 * NullPointerException.
	 */
	private static HashMap<Integer,Boolean> isSelected;
	/**
	 * Holds the beans of currently checked rows and is passed by reference in message 12, so the
	 * receiver sees later additions and removals.
	 */
	private HashSet<BuycartBean.BuyCartData> checkdata= new HashSet<BuycartBean.BuyCartData>();
	private static HashMap<Integer, Integer> numbers;
	/**
	 * Last subtotal computed by a plus or minus tap, reused by the plus handler when the first
	 * unit is added.
	 */
	double shop=0;
	/**
	 * Running total moved up or down by one unit price (or a whole subtotal) on each quantity tap.
	 */
	private double toprice = 0;
	int num; 
	public class ViewHolder {
		public LinearLayout lcart;
		public LinearLayout layout;
		public CheckBox ck_select;
		public TextView id_goods, goodprice,goodunit,number;
		public ImageView pic_goods;
		public TextView plus;
		public TextView minus;
		public TextView smalltotal;
	}
	/**
	 * Overwritten on every getView call, so after a layout pass it refers to the last row built;
	 * mhandler's message 10 writes into that row's number view.
	 */
	ViewHolder itemView = null;
	private Handler mhandler = new  Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what == 1){
				((TextView)msg.obj).setText(String.valueOf(num));
			}else if(msg.what == 10){
				// 向TextView赋值
				itemView.number.setText(String.valueOf(num));
				
			}
		};
	};
	public BuycartAdapter( ParamsBean bean,Context context, Handler handler, List<BuycartBean.BuyCartData> data) {
		this.bean=bean;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.data = data;
		this.handler = handler;

		// Both maps are static, so constructing any adapter resets selection for every holder of
		// the old map.
		isSelected = new HashMap<Integer, Boolean>();
		numbers = new HashMap<Integer, Integer>();
		initDate();
	}
	// 初始化isSelected的数据
	private void initDate() {
		for (int i = 0; i < data.size(); i++) {
			getIsSelected().put(i, false);
		}
	}
	public int getCount() {

		return data.size();
	}
	public Object getItem(int position) {
		return data.get(position);
	}
	public long getItemId(int position) {
		return position;
	}
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored; every call inflates a new row and a new holder, so no listener
		// or state carries over from recycled views.
		itemView = new ViewHolder();
		final View view = inflater.inflate(R.layout.item_buycart, null);
		itemView.lcart=(LinearLayout)view.findViewById(R.id.lcart);
		itemView.ck_select = (CheckBox) view.findViewById(R.id.checkgood);
		itemView.pic_goods = (ImageView) view.findViewById(R.id.goodimage);
		itemView.id_goods = (TextView) view.findViewById(R.id.goodname);
		itemView.goodprice = (TextView) view.findViewById(R.id.goodprice);
		itemView.goodunit=(TextView) view.findViewById(R.id.goodunit);
		itemView.number = (TextView) view.findViewById(R.id.product_count);
		itemView.minus=(TextView) view.findViewById(R.id.count_sub);
		itemView.plus=(TextView) view.findViewById(R.id.count_add);
		itemView.smalltotal=(TextView) view.findViewById(R.id.smalltotal);
		// The listener is attached before the checkbox is set, so if setChecked below changes the
		// box's state it fires the listener, which re-sends messages 10, 11 and 12.
		init(itemView, position);
		itemView.ck_select.setChecked(getIsSelected().get(position));
		if(getIsSelected().get(position)==true){
			itemView.ck_select.setChecked(true);
		}else{
			itemView.ck_select.setChecked(false);
			// Unchecked rows are dropped from checkdata here; checked rows are only added by the
			// listener in init.
			checkdata.remove(data.get(position));
		}
		// Every bind re-sends the set, so the receiver gets message 12 once per visible row per
		// redraw.
		handler.sendMessage(handler.obtainMessage(12,checkdata));
		itemView.id_goods.setText(data.get(position).getGoods_name());
		itemView.goodprice.setText("￥:"+data.get(position).getHop_price()+"/");
		itemView.goodunit.setText(data.get(position).getGoods_units());
		itemView.smalltotal.setText(data.get(position).getSubtotal());
		itemView.number.setText(data.get(position).getQuantity()+"");
		itemView.number.setTag(position);
		ImageLoader.getInstance().displayImage(
				data.get(position).getGoods_picture(),
				itemView.pic_goods, MyApp.options);
		itemView.plus.setOnClickListener(new View.OnClickListener() {
			
			
			
			@Override
			public void onClick(View v) {
				// Quantity is stored as a string; a non-numeric value throws NumberFormatException
				// here.
				int quantity = Integer.parseInt(data.get(position).getQuantity());
				// The ceiling is 1000: at 999 the tap raises it to 1000, at 1000 it shows the
				// toast and changes nothing.
				if(quantity>999){
					Toast.makeText(context, "不能大于1000", Toast.LENGTH_SHORT).show();
				}else{
					data.get(position).setQuantity(""+(quantity+1));
					double price = Double.parseDouble(data.get(position).getHop_price());
					 // New subtotal is new quantity times unit price, e.g. 3 to 4 at price 2.5
					 // gives 10.0, stored via String.valueOf as "10.0".
					 shop = (quantity+1)*price;
					data.get(position).setSubtotal(String.valueOf(shop));
					// Forces getView to rebuild rows so the new quantity and subtotal text appear.
					notifyDataSetChanged();
					// The request is asynchronous and the local quantity is already changed, so a
					// server error does not roll it back.
					changeData(data.get(position).getGoods_id(),data.get(position).getHop_price(),quantity+1);
					MyApp.goodcount.put(data.get(position).getGoods_id(), (quantity+1)+"");
					
					
					
					// quantity+1 equals 1 only when quantity was 0. The first unit adds the whole
					// subtotal and later units add one unit price.
					if(quantity+1 == 1){
						toprice = toprice+shop;
					}else{
						toprice = toprice+price;
					}
					

				}
			}
		});
		itemView.minus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The floor is 1: at 2 a tap gives 1, at 1 the toast shows and nothing changes.
				int quantity = Integer.parseInt(data.get(position).getQuantity());
				if(quantity>1){
					data.get(position).setQuantity(""+(quantity-1));
					double price = Double.parseDouble(data.get(position).getHop_price());
					shop = (quantity-1)*price;
					data.get(position).setSubtotal(String.valueOf(shop));
					notifyDataSetChanged();
					// Subtotal before the decrement, e.g. quantity 3 at price 2.5 gives 7.5.
					double oldSubtotal = price*quantity;
					
					changeData(data.get(position).getGoods_id(),data.get(position).getHop_price(),quantity-1);
					MyApp.goodcount.put(data.get(position).getGoods_id(), (quantity-1)+"");
					

					// quantity is at least 2 here, so this test is always false and each tap
					// subtracts one unit price.
					if(quantity+1 == 1){
						toprice = toprice-oldSubtotal;
					}else{
						toprice = toprice-price;
					}			
				}else{
					Toast.makeText(context, "不能小于1", Toast.LENGTH_SHORT).show();
				}
			}
		});
		itemView.lcart.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				View llv= LayoutInflater.from(context).inflate(R.layout.deletegoods_dialog, null);
				builder.setView(llv);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// sendDelete is asynchronous, so message 102 reaches the handler before
						// the server has answered; the row is not removed from data here.
						sendDelete(position);
						handler.obtainMessage(102).sendToTarget();
					}
				});
				builder.setNegativeButton("取消", null);
				builder.create().show();
				// Returning true consumes the long press so no click is dispatched afterwards.
				return true;
			}
		});
		
		

		return view;
	}

	private void init(final ViewHolder itemView, final int position) {
		itemView.ck_select
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// position and itemView are captured per row, so each checkbox updates
						// only its own map entry and holder.
						getIsSelected().put(position, isChecked);
						// Setting the box to the value just stored raises no further change event
						// because the state is unchanged.
						itemView.ck_select.setChecked(getIsSelected()
								.get(position));
						//		 向Activity传值
						handler.sendMessage(handler.obtainMessage(10, getTotalPrice()));

						Iterator<Map.Entry<Integer, Boolean>> it = isSelected.entrySet().iterator();
						List<Boolean> array=new ArrayList<Boolean>();
						// array ends with one true per checked entry: false entries call
						// remove(false), which finds nothing since only trues are added, so its
						// size is the selected count.
						while(it.hasNext()){
							Map.Entry<Integer, Boolean> entry = it.next();
							Boolean val = entry.getValue();
							if(val == true){
								array.add(val);
							}else{
								array.remove(val);
							}
						}

						// checkdata is updated after message 10 is sent but before messages 11 and
						// 12, so those two see the current selection.
						if(getIsSelected().get(position) == false){
							checkdata.remove(data.get(position));
						}else if(getIsSelected().get(position) == true){
							checkdata.add(data.get(position));
						}
						handler.sendMessage(handler.obtainMessage(11,array));
						handler.sendMessage(handler.obtainMessage(12,checkdata));
						
					}
					
				});
		
	}
	/**
	 * Posts the item's quantity change. goodsId is the goods id, price the unit price string and
	 * quantity the new quantity. The body is the ParamsBean fields plus these three.
	 */
	private void changeData(String goodsId, String price, int quantity) {
		String url = "https://api.shop.example/api/v2.2/common/shoppingcart/put";
		final Gson gson = new Gson();
		JsonObject object = gson.toJsonTree(bean).getAsJsonObject();
		object.addProperty("goodsId", goodsId);
		object.addProperty("hop_price", price);
		object.addProperty("quantity", quantity);
		MyApp.liteHttp.executeAsync(new StringRequest(url).setHttpBody(new JsonBody(object))
				.setMethod(HttpMethods.Post).setHttpListener(new HttpListener<String>(){

					@Override
					public void onSuccess(String data, Response<String> response) {
						final CityBean bean = gson.fromJson(data, CityBean.class);
						if(bean.getError_code().equals("401")){
							Intent intent =new Intent(context,LoginActivity.class);
							context.startActivity(intent);
						}else if(bean.getError_code().equals("100")){

						}else{
							Toast.makeText(context, bean.getError_text(), Toast.LENGTH_SHORT).show();

						}
					}}));

	}
	/**
	 * Posts the ParamsBean fields plus the goodsId of the row at postion, then shows the reply's
	 * error_text whatever the code; the row must still be in data when this is called.
	 */
	private void sendDelete(final int postion) {
		String url = "https://api.shop.example/api/v2.2/common/shoppingcart/del";
		final Gson gson = new Gson();
		JsonObject object= gson.toJsonTree(bean).getAsJsonObject();
		object.addProperty("goodsId", data.get(postion).getGoods_id());
		MyApp.liteHttp.executeAsync(new StringRequest(url).setHttpBody(new JsonBody(object))
				.setMethod(HttpMethods.Post).setHttpListener(new HttpListener<String>(){
					@Override
					public void onSuccess(String data, Response<String> response)
					{
				        final CityBean bean = gson.fromJson(data, CityBean.class);
				        Toast.makeText(context, bean.getError_text(), Toast.LENGTH_SHORT).show();
				        

					}}));
	}
	/**
	 * Sums the subtotal strings of checked rows, e.g. checked subtotals "10.0" and "4.5" give
	 * 14.5; unchecked rows are skipped.
	 */
	private double getTotalPrice() {
		double sum = 0;
		for (int i = 0; i < data.size(); i++) {
			if (getIsSelected().get(i)) {
				sum += Double.parseDouble(data.get(i).getSubtotal());
			}
		}

		return sum;
	}
	public static HashMap<Integer,Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * Replaces the map shared by every adapter; it must hold an entry for each position or getView
	 * will fail on unboxing.
	 */
	public static void setIsSelected(HashMap<Integer,Boolean> isSelected) {
		BuycartAdapter.isSelected = isSelected;
	}
	public static HashMap<Integer, Integer> getNumbers() {
		return numbers;
	}

	public static void setNumbers(HashMap<Integer, Integer> numbers) {
		BuycartAdapter.numbers = numbers;
	}
	

	

	 

}
