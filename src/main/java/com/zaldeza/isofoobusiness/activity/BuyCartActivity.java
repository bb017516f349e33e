/*
 * Shows the shopping cart list, keeps a running total of the selected items, and starts checkout.
 * onResume resets the views and calls getData. A successful reply stores buydata and posts message
 * 101, which builds a BuycartAdapter over it and clears every selection. The handler is also
 * handed to the adapter. It updates the total and tprice on message 10, the select-all box on 11,
 * and checkeddata on 12. Checkout runs getDefaultAddress, then getorderInfo with checkeddata as
 * goods_items, and passes tprice, the address bean and the order bean to BuySureActivity.
 */
package com.zaldeza.isofoobusiness.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.adapter.BuycartAdapter;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.AddressDefaultBean;
import com.zaldeza.isofoobusiness.bean.BuycartBean;
import com.zaldeza.isofoobusiness.bean.ConfirmOrderBean;
import com.zaldeza.isofoobusiness.utils.Utils;
import com.zaldeza.isofoobusiness.utils.XListView;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.util.HashSet;
import java.util.List;

public class BuyCartActivity extends MyBaseActivity {

    private TextView tvtotalprice, tvtobuy, tvload;
    private ImageView back;
    private CheckBox checkBox_select_all;
    private Gson gson;
    private BuycartBean cartBean;
    private List<BuycartBean.BuyCartData> buydata;
    private XListView mListView;
    private BuycartAdapter adapter;
    private Button btsure;
    /**
     * Text form of the last total the handler received; "0" means nothing is selected, and the
     * confirm button refuses checkout while it is "0" or "0.00".
     */
    private String tprice = "0";
    private RelativeLayout tvnone;
    private ProgressBar pb, progress;
    private ConfirmOrderBean coBean;
    private AddressDefaultBean defaultBean;
    /**
     * Replaced wholesale by each what-12 message and serialized by Gson as the goods_items array
     * of the order-info request.
     */
    private HashSet<BuycartBean.BuyCartData> checkeddata = new HashSet<BuycartBean.BuyCartData>();
    /**
     * Taken from the "page" intent extra, and -1 when the extra is absent; only the value 1 makes
     * the go-shopping link finish instead of opening AllGoodsActivity.
     */
    private int page;
    private LinearLayout linearbuttom;
    private boolean hasCouponid = false;// 是否存在优惠券id，默认不存在

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_cart);
        getintent();
        initView();
        initAction();
    }

    private void getintent() {
        page = getIntent().getIntExtra("page", -1);
    }

    /**
     * The bottom bar is hidden until a reply arrives. account_id and whatever getHeader returns
     * are appended to the query string, and no body is sent.
     */
    private void getData() {
        linearbuttom.setVisibility(View.GONE);
        String url = "https://api.shop.example/api/v2.2/common/shoppingcart/list?account_id=" + getAccount_id()
                + getHeader();

        MyApp.liteHttp.executeAsync(new StringRequest(url)
                .addHeader("Content-Type", "application/json")
                .setMethod(HttpMethods.Get).setHttpListener(new HttpListener<String>() {
                    @Override
                    public void onSuccess(String data, Response<String> response) {
                        linearbuttom.setVisibility(View.VISIBLE);
                        // The initial loading spinner and its text are hidden on the first
                        // successful reply; later calls find the spinner already gone.
                        if (pb != null && pb.getVisibility() == View.VISIBLE) {
                            pb.setVisibility(View.GONE);
                            tvload.setVisibility(View.GONE);
                        }

                        cartBean = gson.fromJson(data, BuycartBean.class);
                        String code = cartBean.getError_code();
                        // A reply without a code falls through to the last branch and shows its
                        // text.
                        if (code != null && code.equals("100")) {
                            buydata = cartBean.getData();
                            // The list is passed as msg.obj, but the what-101 branch reads the
                            // buydata field, which is set on the line above.
                            handler.obtainMessage(101, buydata).sendToTarget();
                            linearbuttom.setVisibility(View.VISIBLE);
                        } else if ("303".equals(code)) {
                            mListView.setVisibility(View.GONE);
                            tvnone.setVisibility(View.VISIBLE);
                            linearbuttom.setVisibility(View.GONE);
                        } else if ("701".equals(code)) {
                            Intent intent = new Intent(BuyCartActivity.this, AddDeliveryAddressActivity.class);
                            startActivity(intent);
                        } else if ("401".equals(code)) {
                            Intent intent = new Intent(BuyCartActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(BuyCartActivity.this, cartBean.getError_text(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                })

        );

    }

    /**
     * Created while the activity is constructed, so it is bound to that thread's looper, and every
     * branch below touches views from that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {
                // msg.obj must be a boxed Double; obtainMessage(10, 0.0) autoboxes correctly. For
                // example, 12.5 shows "￥:12.5" and stores "12.5", because plain double
                // concatenation does not pad to two decimals. Zero or less shows "￥:0.00", stores
                // "0" and unticks select-all.
                double price = (Double) msg.obj;
                if (price > 0) {
                    tvtotalprice.setText("￥:" + price);
                    tprice = price + "";
                } else {
                    tvtotalprice.setText("￥:0.00");
                    tprice = "0";
                    checkBox_select_all.setChecked(false);
                }

            } else if (msg.what == 11) {
                List<Boolean> array = (List<Boolean>) msg.obj;
                // Select-all is ticked when the list has at least as many entries as the cart; for
                // example, 3 entries for 3 items ticks it, and 2 entries leaves it unticked.
                if (array.size() >= buydata.size()) {
                    checkBox_select_all.setChecked(true);
                } else {
                    checkBox_select_all.setChecked(false);
                }
            } else if (msg.what == 12) {
                HashSet<BuycartBean.BuyCartData> checkdata = (HashSet<BuycartBean.BuyCartData>) msg.obj;
                Log.i("sixz", checkdata.size() + "");
                // After clearing, checkeddata holds exactly the set in the message. The size test
                // only skips a clear that would do nothing.
                if (checkeddata.size() > 0) {
                    checkeddata.clear();
                }
                checkeddata.addAll(checkdata);
            } else if (msg.what == 101) {// 添加抛送过来的数据
                // A fresh adapter is built on every load. The static selection map is reset to
                // false for indexes 0 to size-1, and the what-10 message with 0.0 resets the total
                // to "0.00" and unticks select-all.
                adapter = new BuycartAdapter(getparams(), BuyCartActivity.this, handler, buydata);
                mListView.setAdapter(adapter);
                for (int i = 0; i < buydata.size(); i++) {
                    BuycartAdapter.getIsSelected().put(i, false);// 初始化都没被选中的
                }
                handler.sendMessage(handler.obtainMessage(10, 0.0));
                adapter.notifyDataSetChanged();
            } else if (msg.what == 102) {
                linearbuttom.setVisibility(View.GONE);
                getData();
            } else if (msg.what == 1) {
                tvtotalprice.setText("￥:0.00");
                tprice = "0";
            }

        }
    };

    private void initAction() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyCartActivity.this.finish();
            }
        });
        tvnone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                linearbuttom.setVisibility(View.GONE);
                getData();
            }
        });
        tvtobuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (page == 1) {
                    finish();
                } else {
                    Intent intent = new Intent(BuyCartActivity.this, AllGoodsActivity.class);
                    startActivity(intent);
                }

            }
        });

        mListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // The reload starts after 2000 ms. stopRefresh runs right after the asynchronous
                // request is sent, so the refresh header closes before the reply arrives.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 在这里实现网络请求获取最新数据
                        linearbuttom.setVisibility(View.GONE);
                        getData();
                        mListView.stopRefresh();
                        mListView.setRefreshTime(Utils.getCurrentTime1());
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore() {
                // The cart comes in one request with no page parameter, so load-more only stops
                // its indicator.
                mListView.stopLoadMore();

            }
        });
        btsure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A plain string comparison on tprice. A total such as 0.5 becomes "0.5" and
                // passes, and only a total of zero or less, which is stored as "0", is refused.
                if (tprice.equals("0") || tprice.equals("0.00")) {
                    Toast.makeText(BuyCartActivity.this, "请选择商品！", Toast.LENGTH_SHORT).show();
                } else {
                    // The button is swapped for a spinner so that checkout cannot be sent twice;
                    // the swap is undone when the order-info request succeeds, when a request
                    // cannot be made or fails, or in onResume.
                    progress.setVisibility(View.VISIBLE);
                    btsure.setVisibility(View.GONE);
                    getDefaultAddress();
                }

            }
        });
        checkBox_select_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Select-all does nothing while the empty-cart view is shown or before a list has
                // loaded, because buydata and adapter may not exist yet.
                if (!tvnone.isShown() && adapter != null) {
                    if (checkBox_select_all.isChecked()) {
                        // Ticking marks every index selected and redraws without posting a total.
                        // Unticking clears every index and posts what 10 with 0.0, which shows
                        // "￥:0.00" directly.
                        for (int i = 0; i < buydata.size(); i++) {
                            BuycartAdapter.getIsSelected().put(i, true);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        for (int i = 0; i < buydata.size(); i++) {
                            BuycartAdapter.getIsSelected().put(i, false);
                        }
                        handler.sendMessage(handler.obtainMessage(10, 0.0));
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    private void initView() {
        gson = new Gson();
        tvtotalprice = (TextView) findViewById(R.id.tvtotalprice);
        btsure = (Button) findViewById(R.id.btsure);
        back = (ImageView) findViewById(R.id.back);
        tvtobuy = (TextView) findViewById(R.id.tvtobuy);
        checkBox_select_all = (CheckBox) findViewById(R.id.ivcheckall);
        mListView = (XListView) findViewById(R.id.lvcartlist);
        tvnone = (RelativeLayout) findViewById(R.id.tvnone);
        pb = (ProgressBar) findViewById(R.id.pb_main_loading);
        tvload = (TextView) findViewById(R.id.tvload);
        progress = (ProgressBar) findViewById(R.id.progress);
        linearbuttom = (LinearLayout) findViewById(R.id.linearbuttom);
    }

    /**
     * The body is the getparams fields plus goods_items, the JSON array of checkeddata. Gson
     * serializes the set in its iteration order.
     */
    private void getorderInfo() {
        String url = "https://api.shop.example/api/v2.1/order/confirm_order_info";
        JsonObject param = gson.toJsonTree(getparams()).getAsJsonObject();
        JsonElement element = gson.toJsonTree(checkeddata);
        param.add("goods_items", element);
        MyApp.liteHttp.executeAsync(new StringRequest(url).setHttpBody(new JsonBody(param))
                .setMethod(HttpMethods.Post).addHeader("Content-Type", "application/json")
                .setHttpListener(new HttpListener<String>() {
                    @Override
                    public void onSuccess(String data, Response<String> response) {
                        progress.setVisibility(View.GONE);
                        btsure.setVisibility(View.VISIBLE);
                        // A raw text search of the reply taken before parsing, so "coupon_id"
                        // appearing anywhere in the response counts.
                        hasCouponid = data.contains("coupon_id");
                        coBean = gson.fromJson(data, ConfirmOrderBean.class);
                        // On any code other than "100", the button has already been restored above
                        // and nothing more happens.
                        if (coBean.getError_code().equals("100")) {
                            Intent intent = new Intent(BuyCartActivity.this, BuySureActivity.class);
                            intent.putExtra("totalprice", tprice);
                            intent.putExtra("default_address", defaultBean);
                            intent.putExtra("coBean", coBean);
                            intent.putExtra("hasCouponid", hasCouponid);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, Response<String> response) {
                        progress.setVisibility(View.GONE);
                        btsure.setVisibility(View.VISIBLE);
                        Toast.makeText(BuyCartActivity.this, "服务器繁忙", Toast.LENGTH_SHORT).show();
                    }
                })

        );
    }

    /**
     * The network() check runs before any request. With no connection, the spinner swap from the
     * confirm click is undone here, because no listener would undo it.
     */
    private void getDefaultAddress() {
        // 先判断是否有默认地址
        if (!network()) {
            progress.setVisibility(View.GONE);
            btsure.setVisibility(View.VISIBLE);
            Toast.makeText(this, "网络不给力哦", Toast.LENGTH_SHORT).show();
            return;
        }
        String url = "https://api.shop.example/api/v2.2/common/delivery/default_delivery_address?account_id="
                + getAccount_id() + getHeader();
        MyApp.liteHttp.executeAsync(new StringRequest(url)
                .setMethod(HttpMethods.Get).addHeader("Content-Type", "application/json")
                .addHeader("Connection", "close")
                .setHttpListener(new HttpListener<String>() {
                    @Override
                    public void onSuccess(String data, Response<String> response) {
                        defaultBean = gson.fromJson(data, AddressDefaultBean.class);
                        String code = defaultBean.getError_code();
                        // Only code "100" moves on to getorderInfo, which is the point where
                        // checkeddata is sent.
                        if (code != null && code.equals("100")) {
                            getorderInfo();
                        } else if ("701".equals(code)) {
                            Intent intent = new Intent(BuyCartActivity.this, AddDeliveryAddressActivity.class);
                            startActivity(intent);
                        } else if ("401".equals(code)) {
                            Intent intent = new Intent(BuyCartActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            progress.setVisibility(View.GONE);
                            btsure.setVisibility(View.VISIBLE);
                            Toast.makeText(BuyCartActivity.this, defaultBean.getError_text(),
                                    Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, Response<String> response) {
                        // On failure the spinner goes and the confirm button shows again, so the
                        // user can retry.
                        progress.setVisibility(View.GONE);
                        btsure.setVisibility(View.VISIBLE);
                        Toast.makeText(BuyCartActivity.this, "服务器繁忙", Toast.LENGTH_SHORT).show();
                    }
                })
        );

    }

    /**
     * Runs on first show and on every return, for example from BuySureActivity, login or the
     * address screen. The views go back to list mode, the confirm button is shown again, and the
     * cart is fetched anew.
     */
    @Override
    protected void onResume() {
        super.onResume();
        tvnone.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        btsure.setVisibility(View.VISIBLE);
        linearbuttom.setVisibility(View.GONE);
        getData();
    }
}
