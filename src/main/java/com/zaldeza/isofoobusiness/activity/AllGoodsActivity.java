/*
 * Shows a horizontal strip of goods categories above a pull-to-refresh grid of that category's
 * goods. It also keeps a cart-count badge current and lets the user add a good to the cart with a
 * flying-image animation. Each network callback parses JSON with Gson and posts a message to
 * mHandler, which builds or extends the adapters. largeid and pageindex decide which page initdata
 * asks for. onCreate must run setlist first so mHandler exists before any response posts to it.
 */
package com.zaldeza.isofoobusiness.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.adapter.FirstHeadAdapter;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.AllgoodHead;
import com.zaldeza.isofoobusiness.bean.AllgoodHead.Data;
import com.zaldeza.isofoobusiness.bean.CityBean;
import com.zaldeza.isofoobusiness.bean.GoodDetailBean;
import com.zaldeza.isofoobusiness.bean.GoodDetailBean.Data.Goods;
import com.zaldeza.isofoobusiness.bean.ParamsBean;
import com.zaldeza.isofoobusiness.view.BadgeView;
import com.zaldeza.isofoobusiness.view.HorizontalListView;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Relies on the inherited network(), getAccount_id(), getHeader() and getparams() to gate requests
 * and fill in account data.
 */
public class AllGoodsActivity extends MyBaseActivity {

	
	private ImageView ivgoodscart;
	private BadgeView cartcount;
	/**
	 * Cart total from the last count response; handler message 111 copies it onto the cartcount
	 * badge.
	 */
	private int count;
	private ImageView back;
	private HorizontalListView galleryLinearLayout;
	private RelativeLayout tvnone;
	private ProgressBar pb;
	private TextView tvload;
	
	private AllgoodHead bean;
	private List<Data> headlist;
	private FirstHeadAdapter adapter;
	/**
	 * Category id sent before any strip item is tapped; each strip tap replaces it with the tapped
	 * category's id.
	 */
	private String largeid = "0";
	private Handler mHandler;
	
	private PullToRefreshGridView gridbenefit;
	private GoodDetailBean goodBean;
	private List<Goods> goodslist;
	/**
	 * Page number, starting at 1. A response for page 1 replaces the grid adapter, and a response
	 * for any later page is appended to it.
	 */
	private int pageindex = 1;
	private MyBenefitAdapter bAdapter;

	
	private ViewGroup anim_mask_layout;// 动画层
	private PathMeasure mPathMeasure;
	/**
	 * Container the flying copy image is added to; addCart measures every coordinate relative to
	 * it.
	 */
	RelativeLayout rl;
	/** 贝塞尔曲线中间过程的点的坐标 */
	private float[] mCurrentPosition = new float[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_goods);
		
		setlist();
		initlist();
		getcount();
		initdata();
		
		initview();
		initAction();
	}

	/**
	 * Fetches one page of goods for largeid and pageindex. With largeid "0" and pageindex 1, the
	 * query carries large_category_id=0, page_index=1 and account_type=2, followed by whatever
	 * getHeader() appends. Without a network only a toast is shown.
	 */
	private void initdata() {
		if(!network()){
			Toast.makeText(this, "网络不给力哦", Toast.LENGTH_SHORT).show();
		}else{
			String url = "https://api.shop.example/api/v2.2/common/goods/flash_large_category_id?large_category_id="+largeid
		    		+"&account_id="+getAccount_id()+"&page_index="+pageindex+"&account_type=2"+getHeader();
			final Gson gson = new Gson();
			MyApp.liteHttp.executeAsync(new StringRequest(url)
		    	.setMethod(HttpMethods.Get)
		            .addHeader("Content-Type", "application/json")
		                .addHeader("Connection", "close")
					.setHttpListener(new HttpListener<String>(){
						
						@Override
						public void onSuccess(String data, Response<String> response) {
							// pb is assigned in initview, which onCreate calls after this request
							// is issued, so the check avoids touching an unset field.
							if(pb!=null){
								if(pb.getVisibility()==View.VISIBLE){
									pb.setVisibility(View.GONE);
									tvload.setVisibility(View.GONE);
								}
							}
							goodBean = gson.fromJson(data, GoodDetailBean.class);
							String code = goodBean.getError_code();
					    	// On code "100" the list is handed to the handler as message 102
					    	// rather than bound here.
					    	if(code.equals("100")){
					    		goodslist = goodBean.getData().getGoods();
									mHandler.obtainMessage(102,goodslist).sendToTarget();		
					    	}else if(code.equals("303")){
					    		if(pageindex>1){
									Toast.makeText(AllGoodsActivity.this, "没有更多商品了", Toast.LENGTH_SHORT).show();
								}else{
									tvnone.setVisibility(View.VISIBLE);
									gridbenefit.setVisibility(View.GONE);
								}
					    		
					    	}
						}
						
						@Override
						public void onFailure(HttpException e, Response<String> response) {
							Toast.makeText(AllGoodsActivity.this, "服务器繁忙", Toast.LENGTH_SHORT).show();
						}
					}));
			
		}
	}
	
	private void setlist() {
		// Message 101 binds the category strip, 102 binds or extends the goods grid, 111 updates
		// the badge, and 112 re-fetches the cart count after the grid adapter's cart update
		// succeeds.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 101:
					adapter = new FirstHeadAdapter(headlist, AllGoodsActivity.this);
					galleryLinearLayout.setAdapter(adapter);
					break;
				case 102:
					// Reads the goodslist field set just before the message was sent, not msg.obj.
					if(pageindex>1){
						// Appends without clearing. A 10-item page 1 followed by a 10-item page 2
						// leaves 20 cells.
						bAdapter.addAll(goodslist, false);
					}else{
						// mHandler is passed in so the adapter can post message 112 after a cart
						// change.
						bAdapter = new MyBenefitAdapter(mHandler, getparams(), goodslist, AllGoodsActivity.this);    	
						gridbenefit.setAdapter(bAdapter);
					}
					break;
				case 111:
					cartcount.setBadgeCount(count);
					
					break;
				case 112:
					getcount();
					break;
				default:
					break;
				}
				
			}
		};
	}
	
	/**
	 * Loads the category strip once. Only code "100" posts message 101, and other codes leave the
	 * strip empty.
	 */
	private void initlist() {
		if(!network()){
			Toast.makeText(this, "网络不给力哦", Toast.LENGTH_SHORT).show();
		}else{
			String url = "https://api.shop.example/api/v2.2/common/category/flash_large_category"+"?account_id="+getAccount_id()+
            		"&account_type=2"+getHeader();
			final Gson gson = new Gson();
			MyApp.liteHttp.executeAsync(new StringRequest(url)
		    	.setMethod(HttpMethods.Get)
		            .addHeader("Content-Type", "application/json")
		                .addHeader("Connection", "close")
				.setHttpListener(new HttpListener<String>(){
					
					@Override
					public void onSuccess(String data, Response<String> response) {
						bean = gson.fromJson(data, AllgoodHead.class);
				    	if(bean.getError_code().equals("100")){
				    		headlist = bean.getData();
								mHandler.obtainMessage(101,headlist).sendToTarget();	
				    	}
					}
					
					@Override
					public void onFailure(HttpException e, Response<String> response) {
						Toast.makeText(AllGoodsActivity.this, "服务器繁忙", Toast.LENGTH_SHORT).show();
					}
				}));
			
		}
	}

	private void initAction() {
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		ivgoodscart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AllGoodsActivity.this, BuyCartActivity.class);
				startActivity(intent);
				
			}
		});
		// Retries with the current largeid and pageindex.
		tvnone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initdata();
			}
		});
		
		galleryLinearLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Highlights the tapped category, switches largeid and resets to page 1 so the
				// reply replaces the grid. It also restores the grid and loading views that a
				// page-1 "303" may have hidden.
				adapter.setSelectItem(position);
				adapter.notifyDataSetChanged();
				largeid = headlist.get(position).getLarge_category_id();
				tvnone.setVisibility(View.GONE);
				gridbenefit.setVisibility(View.VISIBLE);
				pb.setVisibility(View.VISIBLE);
				tvload.setVisibility(View.VISIBLE);
				pageindex=1;
				initdata();
			}
		});
		gridbenefit.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// Waits one second on mHandler, then reloads page 1. notifyDataSetChanged here
				// redraws the current data, and the new page arrives later through message 102.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						pageindex=1;
						initdata();
						if(bAdapter!=null){
							bAdapter.notifyDataSetChanged();
						}
						gridbenefit.onRefreshComplete();
					}
				}, 1000);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				
				// Incremented before the request so its URL carries the next page number.
				pageindex++;
				initdata();
				if(bAdapter!=null){
					bAdapter.notifyDataSetChanged();
				}
				gridbenefit.onRefreshComplete();
			}
		});
	}
	
/**
 * Fetches the cart total. Code "100" uses the server's count and "303" sets it to 0, and both post
 * message 111. Runs from onCreate, onResume and message 112.
 */
protected void getcount() {
		if(!network()){
			Toast.makeText(this, "网络不给力哦", Toast.LENGTH_SHORT).show();
		}else{
			String url = "https://api.shop.example/api/v2.2/common/shoppingcart/count?"+
		                		     "account_id="+getAccount_id()+getHeader();
			final Gson gson = new Gson();
			MyApp.liteHttp.executeAsync(new StringRequest(url)
		    	.setMethod(HttpMethods.Get)
		            .addHeader("Content-Type", "application/json")
		                .addHeader("Connection", "close")
				.setHttpListener(new HttpListener<String>(){
					
					@Override
					public void onSuccess(String data, Response<String> response) {
						CityBean bean = gson.fromJson(data, CityBean.class);
						String code = bean.getError_code();
						if(code.equals("100")){
							count = bean.getCount();
							mHandler.obtainMessage(111,count).sendToTarget();		
						}else if(code.equals("303")){
							count = 0;
							mHandler.obtainMessage(111,count).sendToTarget();
						}
					}
					
					@Override
					public void onFailure(HttpException e, Response<String> response) {
						Toast.makeText(AllGoodsActivity.this, "服务器繁忙", Toast.LENGTH_SHORT).show();
					}
				}));
			
		}
		
	}

	/**
	 * Binds every view field that the listeners, callbacks and addCart use.
	 */
	private void initview() {
		back = (ImageView) findViewById(R.id.back);
		galleryLinearLayout = (HorizontalListView) findViewById(R.id.galleryLinearLayout);
		gridbenefit = (PullToRefreshGridView) findViewById(R.id.gridbenefit);
		tvnone = (RelativeLayout) findViewById(R.id.tvnone);
		pb = (ProgressBar) findViewById(R.id.pb_main_loading);
		tvload = (TextView) findViewById(R.id.tvload);
		
		ivgoodscart = (ImageView) findViewById(R.id.ivgoodscart);
		cartcount = (BadgeView) findViewById(R.id.cartcount);
		rl = (RelativeLayout) findViewById(R.id.rl);
	}
	
	@Override
protected void onResume() {
	super.onResume();
	getcount();
}
	
	/**
	 * Grid adapter for goods cells. Its cart button raises the stored quantity of a good by one,
	 * sends it to the server and animates an image toward the cart icon.
	 */
	public class MyBenefitAdapter extends BaseAdapter{


		Context mContext;
		
		LayoutInflater mInflater;
		List<Goods> list;
		/**
		 * Quantity of the good last tapped; it shadows the activity's cart total.
		 */
		int count = 0;
		Handler mHandler;
		ParamsBean bean;

		public MyBenefitAdapter(Handler mHandler,ParamsBean bean,List<Goods> list,Context mContext){
			this.mContext = mContext;
			this.mHandler= mHandler;
			this.list = list;
			this.bean = bean;
			this.mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {
			return list.size();
		}
		
		@Override
		public Goods getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Shared across calls, and each getView reassigns it before use.
		 */
		ViewHolder holder = null;
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A recycled view reuses the holder stored in its tag, and a new view is inflated and
			// tagged.
			if(convertView==null){
				convertView = mInflater.inflate(R.layout.item_gridbenefit,null);
				holder = new ViewHolder();
				holder.benefitimage = (ImageView) convertView.findViewById(R.id.benefitimage);
				holder.benefitname = (TextView) convertView.findViewById(R.id.benefitname);
				holder.benefitreal = (TextView) convertView.findViewById(R.id.benefitreal);
				holder.benefitold = (TextView) convertView.findViewById(R.id.benefitold);
				holder.ivchart = (ImageView) convertView.findViewById(R.id.ivchart);
				holder.badgeview = (BadgeView) convertView.findViewById(R.id.cartcount);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			final Goods data = list.get(position);
			holder.benefitold.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			// The spec is appended directly to the name with no separator.
			if(data.getGoods_specif()==null){
			holder.benefitname.setText(data.getGoods_name());
			}else{
				holder.benefitname.setText(data.getGoods_name()+data.getGoods_specif());
			}
			holder.benefitreal.setText(data.getPrice_supplier_group());
			holder.benefitold.setText("￥:"+data.getPrice_merchant_group());
			// Shows the placeholder while loading and on failure, caches in memory and on disk,
			// and decodes as RGB_565.
			DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.zhanweitu180).showImageOnFail(R.drawable.zhanweitu180).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage(data.getFlash_pic(), holder.benefitimage, options);
			// Opens the detail screen with the good's id under the key "goodid".
			holder.benefitimage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,GoodDetailActivity.class);
					intent.putExtra("goodid", data.getGoods_id());
					mContext.startActivity(intent);
					
				}
			});
			holder.ivchart.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Quantity comes from MyApp.goodcount, keyed by goods id and stored as a
					// string, and defaults to 0. A stored "2" makes the request send 3.
					if(MyApp.goodcount.get(data.getGoods_id())!=null){
						count = Integer.parseInt(MyApp.goodcount.get(data.getGoods_id()));
					}else {
						count = 0 ;
					}
					// v is the tapped cart button, so the flying copy starts there with its
					// drawable and size.
					addCart((ImageView) v);
					count++;
					changeData(data.getGoods_id(), data.getPrice_merchant_group(), count);
				}
			});;
			
			return convertView;
		}
		/**
		 * Posts the getparams() fields plus goodsId, hop_price and quantity as JSON. Code "401"
		 * opens the login screen, "100" stores the new quantity and posts 112 to refresh the
		 * badge, and any other code shows error_text.
		 */
		private void changeData(final String goodsId,String expectPrice, final int count) {
			String url = "https://api.shop.example/api/v2.2/common/shoppingcart/put";
			final Gson gson = new Gson();
			final JsonObject params = gson.toJsonTree(bean).getAsJsonObject();
			params.addProperty("goodsId", goodsId);
			params.addProperty("hop_price", expectPrice);
			params.addProperty("quantity", count); 
			MyApp.liteHttp.executeAsync(new StringRequest(url).setHttpBody(
					new JsonBody(params)).setMethod(HttpMethods.Post)
					
					.setHttpListener(new HttpListener<String>(){
						@Override
						public void onSuccess(String data, Response<String> response) {
					    	CityBean bean = gson.fromJson(data, CityBean.class);
					    	if(bean.getError_code().equals("401")){
								Intent intent = new Intent(mContext,LoginActivity.class);
								mContext.startActivity(intent);
							}else if(bean.getError_code().equals("100")){
								MyApp.goodcount.put(goodsId, String.valueOf(count));
								mHandler.obtainMessage(112).sendToTarget();	
							}else{
								Toast.makeText(mContext, bean.getError_text(), Toast.LENGTH_SHORT).show();
							}
					    	
						}
					}));
		}
		
		/**
		 * Appends the list and clears first only when isClearData is true; either way the grid is
		 * redrawn.
		 */
		public void addAll(List<Goods> list,boolean isClearData){
			if(isClearData){
				this.list.clear();
			}
			this.list.addAll(list);
			this.notifyDataSetChanged();
		}
		 public class ViewHolder {
			ImageView benefitimage;
		  	TextView  benefitname;
		  	TextView  benefitreal;
		  	TextView  benefitold;
		  	ImageView ivchart;
		  	BadgeView badgeview;
		}
		 
		 Handler handler = new Handler(){

				public void handleMessage(android.os.Message msg) {
					switch (msg.what) {
					case 1:
						notifyDataSetChanged();
						break;
					}
				};
			};
			/**
			 * Makes a same-size copy of iv in rl and moves it along a quadratic curve to the cart
			 * icon in one second. The copy is added with no layout rules, so it sits at rl's
			 * top-left and its translation equals coordinates inside rl.
			 */
			private void addCart(ImageView iv) {
				final ImageView goods = new ImageView(AllGoodsActivity.this);
				goods.setImageDrawable(iv.getDrawable());
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						iv.getWidth(), iv.getHeight());
				rl.addView(goods,params);
				int[] parentLocation = new int[2];
				rl.getLocationInWindow(parentLocation);

				int startLoc[] = new int[2];
				iv.getLocationInWindow(startLoc);
				
				int endLoc[] = new int[2];
				ivgoodscart.getLocationInWindow(endLoc);

				// 开始掉落的商品的起始点：商品起始点-父布局起始点+该商品图片的一半
				float startX = startLoc[0] - parentLocation[0] + iv.getWidth()/2;
				// Example: with rl at window (0,100) and a 40x40 iv at (300,500), the start is
				// (320,420).
				float startY = startLoc[1] - parentLocation[1] + iv.getHeight()/2;
				// 商品掉落后的终点坐标：购物车起始点-父布局起始点+购物车图片的1/5
				float toX = endLoc[0] - parentLocation[0] + ivgoodscart.getWidth() / 5;
				// With the cart at window (20,1000) and 50 wide, the end is (30,900). The control
				// point is then (175,420), so the path leaves level and bends down to the cart.
				float toY = endLoc[1] - parentLocation[1];

				// 开始绘制贝塞尔曲线
				Path path = new Path();
				// 移动到起始点（贝塞尔曲线的起点）
				path.moveTo(startX, startY);
				// 使用二阶贝塞尔曲线：注意第一个起始坐标越大，贝塞尔曲线的横向距离就会越大，一般按照下面的式子取即可
				path.quadTo((startX + toX) / 2, startY, toX, toY);
				// mPathMeasure用来计算贝塞尔曲线的曲线长度和贝塞尔曲线中间插值的坐标，
				// 如果是true，path会形成一个闭环
				mPathMeasure = new PathMeasure(path, false);
				//属性动画
				ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
				// Animates the distance along the path from 0 to its length, linearly over 1000
				// ms.
				valueAnimator.setDuration(1000);
				// 匀速线性插值器
				valueAnimator.setInterpolator(new LinearInterpolator());
				valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						// 当插值计算进行时，获取中间的每个值，
						// 这里这个值是中间过程中的曲线长度（下面根据这个值来得出中间点的坐标值）
						float value = (Float) animation.getAnimatedValue();
						// 获取当前点坐标封装到mCurrentPosition
						// boolean getPosTan(float distance, float[] pos, float[] tan) :
						// 传入一个距离distance(0<=distance<=getLength())，然后会计算当前距离的坐标点和切线，pos会自动填充上坐标，这个方法很重要。
						// mCurrentPosition此时就是中间距离点的坐标值
						mPathMeasure.getPosTan(value, mCurrentPosition, null);
						// 移动的商品图片（动画图片）的坐标设置为该中间点的坐标
						goods.setTranslationX(mCurrentPosition[0]);
						// getPosTan writes the point at that distance into mCurrentPosition, which
						// is shared by every running animation but is read right after it is
						// written.
						goods.setTranslationY(mCurrentPosition[1]);
					}
				});
				// The end listener is attached after start(), and it still receives onAnimationEnd
				// when the run finishes about 1000 ms later.
				valueAnimator.start();
				// 动画结束后的处理
				valueAnimator.addListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						// 将执行完动画的商品图片ImageView从父布局中移除
						rl.removeView(goods);
					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}
				});
			}
	}
}
