/*
 * Shows a product detail web page and keeps a cart-count badge in step with the server. onCreate
 * reads the product id from the intent and looks up its stored quantity in MyApp.goodcount. It
 * then requests the cart count and loads a page whose URL carries the request params as JSON, the
 * product id and that quantity. The page reports cart changes through the "js" bridge: a quantity
 * of "0" deletes the item on the server and from goodcount, and any other value puts the item with
 * that quantity. After a delete or put, the cart count can be fetched again and handed to the
 * badge through mHandler as message 111. A server code of "401" opens the login screen.
 */
package com.zaldeza.isofoobusiness.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.CityBean;
import com.zaldeza.isofoobusiness.bean.GoodCart;
import com.zaldeza.isofoobusiness.view.BadgeView;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

public class GoodDetailActivity extends MyBaseActivity {
    private String goodid;
    private String largeid;
    private String goodcount;
    private ImageView ivgoodcart;
    private BadgeView cartcount;
    private  ImageView back;
    /**
     * Latest cart count, set in getcount's callback. The handler reads this field to set the
     * badge, not the message payload.
     */
    private int count;
    private Handler mHandler;
    private ProgressBar pb;
    WebView webview;//声明WebView变量
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_detail);
        Intent intent=getIntent();
       goodid=intent.getStringExtra("goodid");
       largeid=intent.getStringExtra("largeid");
        // goodcount maps product id to quantity string, and a missing entry becomes "0". The value
        // ends up as a path segment of the page URL.
        if(MyApp.goodcount.get(goodid)!=null){
       goodcount=MyApp.goodcount.get(goodid);
        }else {
            goodcount="0";
        }
        // Must run before getcount, because getcount's success callback posts to mHandler and
        // would fail on a null handler.
        initlist();

        getcount();

        ivgoodcart=(ImageView)findViewById(R.id.ivgoodscart);
        cartcount=(BadgeView)findViewById(R.id.cartcount);
        back=(ImageView)findViewById(R.id.back);
        webview = (WebView) findViewById(R.id.webView);
        pb = (ProgressBar) findViewById(R.id.pb_main_loading);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setBlockNetworkImage(false);
        //加载需要显示的网页
        Gson gson=new Gson();
        JsonObject jsonobject=gson.toJsonTree(getparams()).getAsJsonObject();
        // Path segments in order are params JSON, product id, quantity, "1", "1". For example, id
        // "42" with stored quantity "3" gives .../reOrderDetails/{json}/42/3/1/1.
        String url="https://h5.shop.example/#/reOrderDetails/"+jsonobject.toString()+"/"+goodid+"/"+goodcount+"/1/1";
        webview.loadUrl(url);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivgoodcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(GoodDetailActivity.this,BuyCartActivity.class);
                startActivity(intent);
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                pb.setProgress(newProgress);
                // The bar is hidden only at 100 and never made visible again, so later page loads
                // show no progress.
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);

                }
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();    // 证书校验失败时取消加载
            }
        });
        //定义的JavaScriptInterface类对象.
        webview.addJavascriptInterface(new PayJavaScriptInterface(), "js");

    }
    private void initlist() {
        // Created in onCreate without a Looper argument, so it handles messages on the thread that
        // called initlist, which is the UI thread here.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {


                    // Message 111 is the only case handled, and any other what value is dropped.
                    case 111: {
                        cartcount.setBadgeCount(count);

                        break;
                    }
                }
            }
        };
    }
    /**
     * Posts the common params plus goodsId to the delete endpoint. A 401 code opens login, and
     * every other code refreshes the badge and shows the server's error_text as a toast.
     */
    private void deletegood(String goodid) {
        String url = "https://api.shop.example/api/v2.2/common/shoppingcart/del";
        final Gson gson = new Gson();
       JsonObject jsonobject=gson.toJsonTree(getparams()).getAsJsonObject();
        jsonobject.addProperty("goodsId", goodid);
        MyApp.liteHttp.executeAsync(new StringRequest(url)
                .setHttpBody(new JsonBody(jsonobject))
                .setMethod(HttpMethods.Post).setHttpListener(new HttpListener<String>() {
                    @Override
                    public void onSuccess(String result, Response<String> response) {
                        CityBean cityBean = gson.fromJson(result, CityBean.class);
                        if (cityBean.getError_code().equals("401")) {
                            Intent intent = new Intent(GoodDetailActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            getcount();
                            Toast.makeText(GoodDetailActivity.this, cityBean.getError_text(), Toast.LENGTH_SHORT).show();
                        }

                    }

                }));

    }
    /**
     * Posts the common params plus account_id, goodsId, hop_price and quantity to the put
     * endpoint. The count is refreshed only on code "100", while other codes apart from 401 only
     * toast error_text.
     */
    private void changeData(String goodsId, String expectPrice, String count) {

        String url = "https://api.shop.example/api/v2.2/common/shoppingcart/put";
        final Gson gson = new Gson();
        JsonObject jsonobject = gson.toJsonTree(getparams()).getAsJsonObject();
        jsonobject.addProperty("account_id", getAccount_id());
        jsonobject.addProperty("goodsId", goodsId);
        jsonobject.addProperty("hop_price", expectPrice);
        jsonobject.addProperty("quantity", count);
        MyApp.liteHttp.executeAsync(new StringRequest(url)
                .setHttpBody(new JsonBody(jsonobject))
                .setMethod(HttpMethods.Post).setHttpListener(new HttpListener<String>() {
                    @Override
                    public void onSuccess(String result, Response<String> response) {
                        CityBean cityBean = gson.fromJson(result, CityBean.class);
                        if (cityBean.getError_code().equals("401")) {
                            Intent intent = new Intent(GoodDetailActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            if (cityBean.getError_code().equals("100")) {

                                getcount();
                            } else {
                                Toast.makeText(GoodDetailActivity.this, cityBean.getError_text(), Toast.LENGTH_SHORT).show();

                            }
                        }
                    }

                }));

    }

    /**
     * Skips the request with a toast when network() reports no connection. Otherwise it sends a
     * GET whose query string is the account id followed directly by getHeader().
     */
    protected void getcount() {
        if (!network()) {
            Toast.makeText(GoodDetailActivity.this, "网络不给力哦", Toast.LENGTH_SHORT).show();
        } else {
            String url = "https://api.shop.example/api/v2.2/common/shoppingcart/count?account_id=" + getAccount_id() + getHeader();
            final Gson gson = new Gson();
            MyApp.liteHttp.executeAsync(new StringRequest(url)
                    .setMethod(HttpMethods.Get)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Connection", "close")
                    .setHttpListener(new HttpListener<String>() {
                        @Override
                        public void onSuccess(String result, Response<String> response) {
                            CityBean cityBean = gson.fromJson(result, CityBean.class);
                            String errorcode = cityBean.getError_code();
                            // "100" takes the count from the response, and "303" is treated as an
                            // empty cart with count 0. Any code other than these and "401" leaves
                            // the badge unchanged.
                            if (errorcode.equals("100")) {
                                count = cityBean.getCount();
                                mHandler.obtainMessage(111, count).sendToTarget();
                            } else if (errorcode.equals("303")) {
                                count = 0;
                                mHandler.obtainMessage(111, count).sendToTarget();

                            } else if (errorcode.equals("401")) {
                                Intent intent = new Intent(GoodDetailActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }

                        }

                        // Called when the HTTP request itself fails rather than when the server
                        // returns an error code. It shows only a server-busy toast.
                        public void onFailure(HttpException e, Response<String> response) {
                            Toast.makeText(GoodDetailActivity.this, "服务器繁忙", Toast.LENGTH_SHORT).show();
                        }
                    }));


        }
    }
    /**
     * Registered under the name "js", so page scripts call AddToShopCar on it. WebView runs bridge
     * methods on its own background thread, not the UI thread.
     */
    private class PayJavaScriptInterface{
        @JavascriptInterface
        public void AddToShopCar(String str){
            Gson gson=new Gson();
          // The page sends a JSON string that Gson maps onto GoodCart, so field names must match
          // that class.
          GoodCart goodcart=gson.fromJson(str,GoodCart.class);
            // Only the exact string "0" selects deletion. A null quantity falls through to the put
            // branch.
            if (goodcart.getQuantity()!=null&&goodcart.getQuantity().equals("0")){
                // The server delete and the local map removal both use the goods_id sent by the
                // page.
                deletegood(goodcart.getGoods_id());
                MyApp.goodcount.remove(goodcart.getGoods_id());
            }else{
                // The server put uses the id this screen was opened with. The local map entry is
                // keyed by the goods_id sent from the page.
                changeData(goodid,goodcart.getHop_price(),goodcart.getQuantity());
                MyApp.goodcount.put(goodcart.getGoods_id(),goodcart.getQuantity());
            }

        }
    }

}
