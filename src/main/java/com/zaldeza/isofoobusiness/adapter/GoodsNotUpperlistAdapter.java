/*
 * Lists goods that are not on the shelf and lets the user put one on sale, edit it or delete it
 * from its row. getView builds each row from one Goods_list item and attaches listeners that
 * capture that item. Shelving and deleting both post a JSON body built from the shared ParamsBean
 * plus the account, store and goods ids. When the server answers with error code "100", the item
 * leaves the list, the shared MyApp.shelfcount string drops by one, a "goodscount" broadcast
 * carries the new count and message 111 goes to the handler. addAll lets the owner append to or
 * replace the rows.
 */
package com.zaldeza.isofoobusiness.adapter;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.activity.EditGoodsActivity;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.CityBean;
import com.zaldeza.isofoobusiness.bean.GoodsBean.Goods_list;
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

import java.util.HashMap;
import java.util.List;

public class GoodsNotUpperlistAdapter extends BaseAdapter {
	/**
	 * Receives message 111 after each successful shelve or delete, so the owning screen can react
	 * to the change.
	 */
	Handler mHandler;
	/**
	 * The caller's own list object, stored by reference; addAll and successful requests both
	 * change it in place, so the caller sees the same removals.
	 */
	List<Goods_list> list;
	Context mContext;
	/**
	 * Account id read once from the "UserInfo" preferences in the constructor and sent as
	 * account_id in every request.
	 */
	int id;
	/**
	 * Reassigned on every getView call, so it only refers to the row built most recently.
	 */
	ViewHolder holder = null;
	/**
	 * Base request fields; Gson turns it into the starting JSON object for every request body
	 * before the per-item ids are added.
	 */
	ParamsBean bean;
	private boolean flag = false;
	HashMap<Integer, String> hashMap = new HashMap<Integer, String>();
	LayoutInflater mInflater;

	public class ViewHolder {
		TextView tvgoodname;
		TextView tvgoodunit;
		TextView describe;
		ImageView ivgoodimage;
		TextView tvuppergood;
		LinearLayout llupper;
		ImageView ivmore;

	}

	/**
	 * Looks up the account id and the layout inflater once here, so getView does not repeat these
	 * lookups for every row.
	 */
	public GoodsNotUpperlistAdapter(Handler mHandler, ParamsBean bean,
			List<Goods_list> list, Context mContext) {
		this.mHandler = mHandler;
		this.bean = bean;
		this.mContext = mContext;
		this.list = list;
		id = SharedPreferencesUtil.getSharePreInt(mContext, "UserInfo",
				"account_id");
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Goods_list getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so the ids of later items shift whenever a row is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder = new ViewHolder();
		// A fresh row is inflated on every call instead of reusing convertView, so each row's
		// listeners always belong to the item at this position.
		convertView = mInflater.inflate(R.layout.item_notupper, null);
		holder.llupper = (LinearLayout) convertView.findViewById(R.id.lledit);
		holder.tvgoodname = (TextView) convertView.findViewById(R.id.goodname);
		holder.tvgoodunit = (TextView) convertView
				.findViewById(R.id.priceandunits);
		holder.describe = (TextView) convertView.findViewById(R.id.otherneed);
		holder.ivgoodimage = (ImageView) convertView
				.findViewById(R.id.ivgoodimage);
		holder.tvuppergood = (TextView) convertView
				.findViewById(R.id.tvuppergood);
		holder.ivmore = (ImageView) convertView.findViewById(R.id.ivmore);
		convertView.setTag(holder);
		// Captured by every listener below; they act on this object even after other rows are
		// removed and positions shift.
		final Goods_list data = list.get(position);
		holder.tvgoodname.setText(data.getGoods_name());
		String price = formatUtil.getdecimal(data.getGoods_price());
		// Price and unit are joined as "<formatted price>元/<unit>".
		holder.tvgoodunit.setText(price + "元/" + data.getGoods_units());
		holder.describe.setText(data.getGoods_details());
		ImageSize mImageSize = new ImageSize(80, 80);
		// The placeholder shows while loading and when loading fails; images are cached in memory
		// and on disk and decoded as RGB_565, which uses 2 bytes per pixel instead of the 4 that
		// ARGB_8888 needs.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.zhanweitu180)
				.showImageOnFail(R.drawable.zhanweitu180).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(data.getGoods_picture(),
				holder.ivgoodimage, options);
		// Asks for confirmation before putting the item on the shelf; the cancel button only
		// closes the dialog.
		holder.tvuppergood.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				AlertDialog.Builder builder = new Builder(mContext);
				View llv = LayoutInflater.from(mContext).inflate(
						R.layout.upper_dialog, null);
				builder.setView(llv);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The tapped view stays unclickable until onSuccess runs, so
								// another confirmation cannot be started for this item while the
								// request is pending.
								v.setClickable(false);
								String url = "https://api.shop.example/business/api/v1.0/goods/modify_shelves";
								LiteHttp litehttp = LiteHttp
										.newApacheHttpClient(null);
								Gson gson = new Gson();
								// Starts from every field Gson writes for bean; addProperty
								// replaces any key of the same name, so the ids and status set
								// below override values carried in bean.
								JsonObject params = gson
										.toJsonTree(bean).getAsJsonObject();
								params.addProperty("account_id", id);
								params.addProperty("supplier_store_id",
										data.getSupplier_store_id());
								params.addProperty("goods_id",
										data.getGoods_id());
								// "shelves_upper" asks the server to put this item on the shelf.
								params.addProperty("shelves_status",
										"shelves_upper");
								litehttp.executeAsync(new StringRequest(url)
										.setHttpBody(new JsonBody(params))
										.setMethod(HttpMethods.Post)
										.addHeader(
												"Content-Type",
												"application/json")
										.setHttpListener(
												new HttpListener<String>() {
													@Override
													public void onSuccess(
															String result,
															Response<String> response) {
														v
																.setClickable(true);
														CityBean bean = gson
																.fromJson(
																		result,
																		CityBean.class);
														// Only error code "100" counts as success; any other
														// code just shows the server's error_text.
														if (bean
																.getError_code()
																.equals("100")) {
															// Removes by object rather than by position, so the
															// right item goes even if earlier removals have
															// shifted the indices.
															list.remove(data);
															notifyDataSetChanged();
															// The count is kept as a string and must parse as an
															// integer; for example "5" becomes "4".
															MyApp.shelfcount = String.valueOf(Integer.parseInt(MyApp.shelfcount) - 1);
															Intent intent = new Intent(
																	"goodscount");
															// The updated string is parsed again, so the
															// broadcast carries the same number, 4 in the
															// example above.
															intent.putExtra(
																	"gcount",
																	Integer.parseInt(MyApp.shelfcount));
															mContext.sendBroadcast(intent);
															// Sent after the list has changed, so the owning
															// screen handles it with the row already gone.
															mHandler.obtainMessage(
																	111)
																	.sendToTarget();
															Toast.makeText(
																	mContext,
																	bean.getError_text(),
																	Toast.LENGTH_SHORT).show();
														} else {
															Toast.makeText(
																	mContext,
																	bean.getError_text(),
																	Toast.LENGTH_SHORT).show();
														}
													}
												}));
							}
						});
				builder.setNegativeButton("取消", null);
				builder.create().show();

			}
		});
		// Opens EditGoodsActivity with every field of the item passed as its own extra.
		holder.llupper.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, EditGoodsActivity.class);
				intent.putExtra("supplier_id", data.getSupplier_id());
				intent.putExtra("supplier_store_id", data.getSupplier_store_id());
				intent.putExtra("goods_id", data.getGoods_id());
				intent.putExtra("small_category_id", data.getSmall_category_id());
				intent.putExtra("middle_category_id", data.getMiddle_category_id());
				intent.putExtra("large_category_id", data.getLarge_category_id());
				intent.putExtra("goods_name", data.getGoods_name());
				intent.putExtra("goods_picture", data.getGoods_picture());
				intent.putExtra("goods_price", data.getGoods_price());
				intent.putExtra("goods_specif", data.getGoods_specif());
				intent.putExtra("goods_units", data.getGoods_units());
				intent.putExtra("goods_details", data.getGoods_details());
				intent.putExtra("small_category_name", data.getSmall_category_name());
				intent.putExtra("middle_category_name", data.getMiddle_category_name());
				intent.putExtra("large_category_name", data.getLarge_category_name());
				intent.putExtra("is_alive", data.getIs_alive());
				
				mContext.startActivity(intent);
			}
		});
		// Passes the same extras as a tap on the row, so both entry points open the editor in the
		// same state.
		holder.ivmore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, EditGoodsActivity.class);
				intent.putExtra("supplier_id", data.getSupplier_id());
				intent.putExtra("supplier_store_id", data.getSupplier_store_id());
				intent.putExtra("goods_id", data.getGoods_id());
				intent.putExtra("small_category_id", data.getSmall_category_id());
				intent.putExtra("middle_category_id", data.getMiddle_category_id());
				intent.putExtra("large_category_id", data.getLarge_category_id());
				intent.putExtra("goods_name", data.getGoods_name());
				intent.putExtra("goods_picture", data.getGoods_picture());
				intent.putExtra("goods_price", data.getGoods_price());
				intent.putExtra("goods_specif", data.getGoods_specif());
				intent.putExtra("goods_units", data.getGoods_units());
				intent.putExtra("goods_details", data.getGoods_details());
				intent.putExtra("small_category_name", data.getSmall_category_name());
				intent.putExtra("middle_category_name", data.getMiddle_category_name());
				intent.putExtra("large_category_name", data.getLarge_category_name());
				intent.putExtra("is_alive", data.getIs_alive());
				
				mContext.startActivity(intent);
			}
		});
		// A long press asks for confirmation and then deletes the item on the server.
		holder.llupper.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				AlertDialog.Builder builder = new Builder(mContext);
				View llv = LayoutInflater.from(mContext).inflate(
						R.layout.deletegoods_dialog, null);
				builder.setView(llv);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The body is the same as for the shelve request but without
								// shelves_status.
								String url = "https://api.shop.example/business/api/v1.0/goods/delete_goods";
								LiteHttp litehttp = LiteHttp.newApacheHttpClient(null);
								Gson gson = new Gson();
								JsonObject params = gson.toJsonTree(bean).getAsJsonObject();
								params.addProperty("account_id", id);
								params.addProperty("supplier_store_id", data.getSupplier_store_id());
								params.addProperty("goods_id", data.getGoods_id());
								litehttp.executeAsync(new StringRequest(url)
								.setHttpBody(new JsonBody(params))
								.setMethod(HttpMethods.Post)
								.addHeader("Content-Type", "application/json")
								.setHttpListener(new HttpListener<String>() {
											@Override
											public void onSuccess(String result, Response<String> response) {
												CityBean bean = gson.fromJson(result,CityBean.class);
												// On code "100" the result is handled like a
												// successful shelve: a toast, row removal, count
												// decrement, broadcast and message 111.
												if (bean.getError_code().equals("100")) {
													Toast.makeText(mContext, bean.getError_text(), Toast.LENGTH_SHORT).show();
													list.remove(data);
													notifyDataSetChanged();
													MyApp.shelfcount = String.valueOf(Integer.parseInt(MyApp.shelfcount) - 1);
													Intent mIntent = new Intent("goodscount");
													mIntent.putExtra("gcount",Integer.parseInt(MyApp.shelfcount));
													mContext.sendBroadcast(mIntent);
													mHandler.obtainMessage(111).sendToTarget();
												} else {
													Toast.makeText(mContext,bean.getError_text(), Toast.LENGTH_SHORT).show();
												}
											}
										}));
							}
						});
				builder.setNegativeButton("取消", null);
				builder.create().show();

				// Returning true consumes the long press, so the row's click listener does not
				// also open the editor.
				return true;
			}
		});
		return convertView;
	}

	/**
	 * When isClearData is true the given list replaces the rows; otherwise it is appended. In both
	 * cases the view refreshes once.
	 */
	public void addAll(List<Goods_list> list, boolean isClearData) {
		if (isClearData) {
			this.list.clear();
		}
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}

	/**
	 * Holds the account, store and goods ids and a price, in fields named like the request keys
	 * Gson would write; here the store id is a String.
	 */
	public class Pricebean {
		String supplier_store_id;
		int account_id;
		int goods_id;
		String goods_price;

		public Pricebean(int account_id, String supplier_store_id,
				int goods_id, String goods_price) {
			this.account_id = account_id;
			this.supplier_store_id = supplier_store_id;
			this.goods_id = goods_id;
			this.goods_price = goods_price;
		}
	}

	/**
	 * Holds the account, store and goods ids with a shelves status, all in fields named like the
	 * request keys, with the store id as an int.
	 */
	public class Shelvesbean {
		int supplier_store_id;
		int account_id;
		int goods_id;
		String shelves_status;

		public Shelvesbean(int account_id, int supplier_store_id, int goods_id,
				String shelves_status) {
			this.account_id = account_id;
			this.supplier_store_id = supplier_store_id;
			this.goods_id = goods_id;
			this.shelves_status = shelves_status;
		}
	}
}
