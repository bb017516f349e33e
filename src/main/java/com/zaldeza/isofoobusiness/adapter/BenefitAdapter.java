/*
 * Shows discounted goods in a grid, each cell with an image loaded through Universal Image Loader,
 * a name, a group price and a struck-through merchant price. Tapping the image opens
 * GoodDetailActivity for that goods id. Tapping the cart icon reads the count kept for that id in
 * the app-wide MyApp.goodcount map, adds one, and posts it with the ParamsBean fields to the cart
 * endpoint through changeData. A successful reply writes the new count back into that map and
 * sends message 112 to the handler passed in by the owner, so counts are shared with any other
 * code that reads the map.
 */
package com.zaldeza.isofoobusiness.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.activity.GoodDetailActivity;
import com.zaldeza.isofoobusiness.activity.LoginActivity;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.CityBean;
import com.zaldeza.isofoobusiness.bean.GoodDetailBean;
import com.zaldeza.isofoobusiness.bean.ParamsBean;
import com.zaldeza.isofoobusiness.view.BadgeView;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid adapter for discounted goods; tapping the cart icon sends the locally tracked cart count
 * plus one to the server, and keeps it as the local count once the server takes it.
 */
public class BenefitAdapter extends BaseAdapter {

	Context mContext;

	LayoutInflater mInflater;
	List<GoodDetailBean.Data.Goods> list;
	ParamsBean bean;
	Handler mHandler;
	/**
	 * Last quantity computed by any cart tap; it is shared by all cells and reset from the map
	 * before each request, so it carries nothing from one tap to the next.
	 */
	int count = 0;

	public BenefitAdapter(Handler mHandler,ParamsBean bean,List<GoodDetailBean.Data.Goods> list,
			Context context) {
		mContext = context;
		this.mHandler = mHandler;
		this.list = list;
		this.bean =bean;

		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public GoodDetailBean.Data.Goods getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Subviews of one cell; the badge is the view with id cartcount.
	 */
	public class ViewHolder {
		ImageView benefitimage;
		TextView benefitname;
		TextView benefitreal;
		TextView benefitold;
		ImageView ivchart;
		BadgeView badgeview;

	}

	/**
	 * Points to the holder of the most recently bound cell, which is the only cell the local
	 * handler's message 1 can reach.
	 */
	ViewHolder holder = null;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder = new ViewHolder();

		View view;
		{
			// A new cell and holder are made on every call, inflated without a parent so the
			// layout's root params are not applied.
			view = mInflater.inflate(R.layout.item_gridbenefit, null);
			holder.benefitimage = (ImageView) view
					.findViewById(R.id.benefitimage);
			holder.benefitname = (TextView) view.findViewById(R.id.benefitname);
			holder.benefitreal = (TextView) view.findViewById(R.id.benefitreal);
			holder.benefitold = (TextView) view.findViewById(R.id.benefitold);
			holder.ivchart = (ImageView) view.findViewById(R.id.ivchart);
			holder.badgeview = (BadgeView) view.findViewById(R.id.cartcount);
			view.setTag(holder);
		}
		// Final so that both click listeners keep this cell's goods even after later binds.
		final GoodDetailBean.Data.Goods data = list.get(position);
		// setFlags replaces the paint's whole flag set with only the strike-through flag.
		holder.benefitold.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线

		// Without a specification the name stands alone; otherwise the specification follows the
		// name with no separator.
		if(data.getGoods_specif()==null){
			holder.benefitname.setText(data.getGoods_name());// 商品名
		}else{
			holder.benefitname.setText(data.getGoods_name()+data.getGoods_specif());// 商品名
		}
		
		holder.benefitreal.setText(data.getPrice_supplier_group());// 商品价格
		holder.benefitold.setText("￥:"+data.getPrice_merchant_group()); // 中划线价格

		// Options are rebuilt for each cell; one placeholder serves for both loading and failure,
		// images are cached in memory and on disc, and RGB_565 uses two bytes per pixel with no
		// alpha.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.zhanweitu180) // 加载图片时的图片
				.showImageOnFail(R.drawable.zhanweitu180) // 加载失败的图
				.cacheInMemory(true) // 开启内存缓存
				.cacheOnDisc(true) // 开启硬盘缓存
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(// 显示图片
				data.getFlash_pic(),
				holder.benefitimage, options);

		holder.benefitimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						GoodDetailActivity.class);
				intent.putExtra("goodid",data.getGoods_id());

				mContext.startActivity(intent);
			}
		});
		holder.ivchart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The map keeps counts as strings keyed by goods id, so a stored value must be a
				// decimal integer or parseInt throws; a missing id counts as 0. For example, a
				// stored "2" sends quantity 3, and a first tap sends 1.
				if(MyApp.goodcount.get(data.getGoods_id())!=null){
					count =Integer.parseInt(MyApp.goodcount.get(data.getGoods_id()));
				}else{
					count = 0;
				}
				count=count+1;
				// The request goes out with the incremented count; the local count is stored only
				// when the server takes it, so a rejected or failed request leaves it as it was.
				changeData(data.getGoods_id(),data.getPrice_merchant_group(), count);
			}
		});
		return view;
	}
	/**
	 * Created with no looper argument, so it runs on the thread that built the adapter; message 1
	 * sets the last bound cell's badge to 10 and redraws the grid.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				holder.badgeview.setBadgeCount(10);

				notifyDataSetChanged();

				break;
			}

			default:
				break;

			}
		};
	};
	private void changeData(final String goodsid, String price,final int count) {
		// The body holds each field Gson serializes from the ParamsBean plus goodsId, hop_price
		// and quantity; the price passed in is the merchant group price, the one shown struck
		// through.
		String url = "https://api.shop.example/api/v2.2/common/shoppingcart/put";
		final Gson gson = new Gson();
		final JsonObject params = gson.toJsonTree(bean).getAsJsonObject();
		params.addProperty("goodsId", goodsid);
		params.addProperty("hop_price",price);
		params.addProperty("quantity", count);
		MyApp.liteHttp.executeAsync(new StringRequest(url)
				.setHttpBody(new JsonBody(params))
				.setMethod(HttpMethods.Post)
				.setHttpListener(new HttpListener<String>() {
					@Override
					public void onSuccess(String data, Response<String> response) {
						CityBean bean = gson.fromJson(data, CityBean.class);
						// Code "401" opens the login screen, "100" stores the new count and sends
						// message 112 to the owner's handler, and any other code shows the server's
						// error text.
						if (bean.getError_code().equals("401")) {

							Intent intent = new Intent(
									mContext,
									LoginActivity.class);
							mContext.startActivity(intent);
						} else if (bean.getError_code().equals("100")) {
							// Stored as a string because the cart tap parses it back with
							// Integer.parseInt; the value stored is the count captured when this
							// request was built, not the shared field.
							MyApp.goodcount.put(goodsid, String.valueOf(count));
							mHandler.obtainMessage(112).sendToTarget();

						} else {
							Toast.makeText(
									mContext,
									bean.getError_text(), Toast.LENGTH_SHORT)
									.show();
						}
					}
				}));
	}
	/**
	 * With isClearData true the new goods replace the current ones, otherwise they are appended to
	 * the same list the constructor received, and the grid is then redrawn.
	 */
	public void addAll(final List<GoodDetailBean.Data.Goods> list,boolean isClearData) {
		if (isClearData) {
			this.list.clear();
		}
		this.list.addAll(list);
		notifyDataSetChanged();
	}

}
