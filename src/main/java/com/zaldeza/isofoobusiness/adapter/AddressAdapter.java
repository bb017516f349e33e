/*
 * Binds a list of delivery addresses to rows that show consignee, phone and combined address, with
 * one of two check images reflecting each entry's selected flag. Each row's delete icon posts the
 * ParamsBean fields plus that row's address id as JSON to the delete endpoint. When the server
 * answers with code "100", it sends message 102 to the handler given by the owner. The edit icon
 * opens EditAddressActivity with that row's fields as extras. The list, handler and ParamsBean are
 * held by reference from the constructor, and addAll changes that same list in place.
 */
package com.zaldeza.isofoobusiness.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.activity.EditAddressActivity;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.AddressBean;
import com.zaldeza.isofoobusiness.bean.CityBean;
import com.zaldeza.isofoobusiness.bean.ParamsBean;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
	/**
	 * Same list object the caller passed in; addAll clears and extends it in place, so the caller
	 * sees those changes too.
	 */
	List<AddressBean.AddressData> list;
	private int selectItem = 0;
	private int selectedPosition;
	Context mContext;
	LayoutInflater mInflater;
	/**
	 * Item of the most recent getView call; it is overwritten on every bind, so the click
	 * listeners read list.get(position) rather than this field.
	 */
	AddressBean.AddressData data;
	ParamsBean bean;
	private Handler mHandler;
	public AddressAdapter(Handler mHandler,ParamsBean bean ,List<AddressBean.AddressData> list,
			Context context) {
		this.bean =bean;
		this.list = list;
		mContext = context;
		this.mHandler = mHandler;

		// The inflater comes from the context given here and is used for every row.
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();

	}

	@Override
	public AddressBean.AddressData getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when entries before it are added or removed.
		return position;
	}

	/**
	 * Holds one row's subviews; getView builds a new holder for each row it inflates and sets it
	 * as that row's tag.
	 */
	public class ViewHolder {
		 
		TextView username;
		TextView userphone;
		TextView useraddress;
		RelativeLayout checkstatus;
		ImageView ivcheck;
		ImageView ivcheckno;
		ImageView editaddress;
		ImageView deleteaddress;

	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		View view;
		{
			// Every call inflates a fresh row with a new holder, inflated without a parent so the
			// layout's root params are not applied.
			view = mInflater.inflate(R.layout.item_address, null);
			holder.username = (TextView) view.findViewById(R.id.username);
			holder.userphone = (TextView) view.findViewById(R.id.userphone);
			holder.useraddress = (TextView) view.findViewById(R.id.useraddress);
			holder.checkstatus = (RelativeLayout) view
					.findViewById(R.id.checkstatus);
			holder.ivcheck = (ImageView) view.findViewById(R.id.ivcheck);
			holder.ivcheckno = (ImageView) view.findViewById(R.id.ivcheckno);
			holder.editaddress = (ImageView) view.findViewById(R.id.editaddress);
			holder.deleteaddress = (ImageView) view.findViewById(R.id.deleteaddress);
			view.setTag(holder);
		}
		data = list.get(position);
		holder.username.setText(data.getDelivery_consignee());
		// Position text and detailed address are joined with no separator between them.
		holder.useraddress.setText(data.getDelivery_position()+data.getDelivery_address());
		holder.userphone.setText(data.getDelivery_phone());
		// Exactly one of the two check images is visible, chosen by the item's selected flag.
		if (data.isSelected()) {
			holder.ivcheck.setVisibility(View.VISIBLE);
			holder.ivcheckno.setVisibility(View.GONE);

		} else {
			holder.ivcheck.setVisibility(View.GONE);
			holder.ivcheckno.setVisibility(View.VISIBLE);
		}
		holder.deleteaddress.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String url = "https://api.shop.example/api/v2.2/common/delivery/delete_delivery_address";

				final Gson gson = new Gson();
				// The request body starts as every field Gson serializes from the shared
				// ParamsBean, then gets the row's address id; position is fixed when the row is
				// bound, so the id sent is that of whatever item sits at that index at click time.
				final JsonObject params = gson.toJsonTree(bean).getAsJsonObject();	
				params.addProperty("delivery_address_id",list.get(position).getDelivery_address_id());	
				
				MyApp.liteHttp.executeAsync(new StringRequest(url).setHttpBody(new JsonBody(params)).setMethod(HttpMethods.Post).
						addHeader("Content-Type", "application/json")
						.setHttpListener(new HttpListener<String>()
						{
						 	@Override
						 	public void onSuccess(String data, Response<String> response)
						 	{
						 		// The reply is parsed into CityBean only for its error code and
						 		// text; code "100" means deleted, and any other code only shows
						 		// the server's text.
						 		CityBean bean = gson.fromJson(data, CityBean.class);
						 		if(bean.getError_code().equals("100")){
						 			//删除成功

									Toast.makeText(mContext,bean.getError_text(),Toast.LENGTH_SHORT).show();
									mHandler.obtainMessage(102).sendToTarget();
									// The adapter's list is not altered here; notifyDataSetChanged
									// redraws the rows from the list as it stands.
									notifyDataSetChanged();

						 		}else{
						 			Toast.makeText(mContext,bean.getError_text(),Toast.LENGTH_SHORT).show();

						 		}
						 	}
						}));
			
			}
		});
		holder.editaddress.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each field of the address at this position travels as an extra under its own
				// key, including its address id and its coordinates.
				Intent intent = new Intent(mContext, EditAddressActivity.class);
				intent.putExtra("buycity", list.get(position).getDelivery_city());
				intent.putExtra("buyaddress",list.get(position).getDelivery_position());
				intent.putExtra("buyaddressdetail", list.get(position).getDelivery_address());
				intent.putExtra("buyname", list.get(position).getDelivery_consignee());
				intent.putExtra("buyphone", list.get(position).getDelivery_phone());
				intent.putExtra("buydefault", list.get(position).getIs_default());
				intent.putExtra("buylng", list.get(position).getLongitude());
				intent.putExtra("buylat", list.get(position).getLatitude());
				intent.putExtra("delivery_address_id", list.get(position).getDelivery_address_id());
				intent.putExtra("buypositionname", list.get(position).getDelivery_position_name());

				mContext.startActivity(intent);
				
			}
		});
		
		return view;
	}
	
	/**
	 * 设置选中的位置
	 */
	public void setSelectItem(final int item) {
		this.selectItem = item;
	}
	/**
	 * With isClearData true the new items replace the current ones, and with false they are
	 * appended; passing the adapter's own list with true leaves it empty, since it is cleared
	 * before being copied.
	 */
	public void addAll(final List<AddressBean.AddressData> list,boolean isClearData) {
		if (isClearData) {
			this.list.clear();
		}
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	 
}
