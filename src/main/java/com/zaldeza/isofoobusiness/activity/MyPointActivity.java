/*
 * Lists the account's point record in an XListView, one page per GET request, with pull-to-refresh
 * and load-more. The page field is shared by the listener callbacks and getdata(). Refresh resets
 * it to 1 and load-more raises it before getdata() reads it. getdata() lowers it again when a
 * later page cannot be fetched, so the next load-more asks for the same page. A page-1 answer
 * creates a fresh adapter and later pages append to it; code "303" means an empty page and either
 * ends paging or shows the empty view.
 */
package com.zaldeza.isofoobusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.adapter.MyPointAdapter;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.PointBean;
import com.zaldeza.isofoobusiness.utils.Utils;
import com.zaldeza.isofoobusiness.utils.XListView;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

/**
 * 我的积分: the paged list of point changes. Page 1 fills the list, later pages are appended.
 */
public class MyPointActivity extends MyBaseActivity {
    private XListView lvMyPoint;
    private MyPointAdapter adapter;
    private ProgressBar pb;
    private RelativeLayout tvnone;
    /**
     * Next page to request, starting at 1; page 1 replaces the list, and any higher page appends
     * to it.
     */
    private int page = 1;
    /**
     * Created on the main thread, so the delayed refresh and load-more runnables run there and may
     * touch the views.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_point);
        ImageView back = (ImageView) findViewById(R.id.back);
        lvMyPoint = (XListView) findViewById(R.id.lvMyPoint);
        pb = (ProgressBar) findViewById(R.id.pb_main_loading);
        tvnone = (RelativeLayout) findViewById(R.id.tvnone);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lvMyPoint.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The reload starts after two seconds. stopRefresh() runs right after the request
                // is sent, not when its answer arrives.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        getdata();
                        lvMyPoint.stopRefresh();
                        lvMyPoint.setRefreshTime(Utils.getCurrentTime1());
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Raised before the request: with pages 1 and 2 shown this asks for page
                        // 3, and a failure puts page back to 2.
                        page++;
                        getdata();
                        lvMyPoint.stopLoadMore();
                    }
                }, 2000);
            }
        });
        // Only the first load shows the spinner; the success and failure callbacks hide it.
        pb.setVisibility(View.VISIBLE);
        getdata();
    }

    private void getdata() {
        if (!network()) {
            // a load-more that could not go out is tried on the same page next time
            if (page > 1) {
                page--;
            }
            Toast.makeText(this, "网络不给力哦", Toast.LENGTH_SHORT).show();
            return;
        }
        String url = "https://api.shop.example/api/v1.0/account/integral_record?account_id=" + getAccount_id()
                + "&page_index=" + page + getHeader();
        final Gson gson = new Gson();
        MyApp.liteHttp.executeAsync(new StringRequest(url).setMethod(HttpMethods.Get)
                .addHeader("Content-Type", "application/json")
                .setHttpListener(new HttpListener<String>() {
                    @Override
                    public void onSuccess(String data, Response<String> response) {
                        pb.setVisibility(View.GONE);
                        PointBean bean = gson.fromJson(data, PointBean.class);
                        String code = bean.getError_code();
                        if ("100".equals(code)) {
                            lvMyPoint.setVisibility(View.VISIBLE);
                            tvnone.setVisibility(View.GONE);
                            if (page > 1) {
                                // Appends to the adapter made when page 1 arrived; later pages
                                // never rebuild the list.
                                adapter.addAll(bean.getData(), false);
                            } else {
                                // A page-1 answer, from the first load or a refresh, replaces the
                                // adapter and drops any appended pages.
                                adapter = new MyPointAdapter(bean.getData(), MyPointActivity.this);
                                lvMyPoint.setAdapter(adapter);
                            }
                        } else if ("303".equals(code)) {
                            if (page > 1) {
                                // Past page 1, "303" means the end: the footer hides and load-more
                                // is switched off, for example when page 4 is asked for and only 3
                                // exist.
                                lvMyPoint.hidefooter();
                                lvMyPoint.setPullLoadEnable(false);
                                Toast.makeText(MyPointActivity.this, "没有更多积分记录了", Toast.LENGTH_SHORT).show();
                            } else {
                                // On page 1, the empty view takes the list's place.
                                lvMyPoint.setVisibility(View.GONE);
                                tvnone.setVisibility(View.VISIBLE);
                            }
                        } else if ("401".equals(code)) {
                            // Code "401" sends the user to the login and closes this list.
                            startActivity(new Intent(MyPointActivity.this, LoginActivity.class));
                            finish();
                        } else {
                            Toast.makeText(MyPointActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, Response<String> response) {
                        pb.setVisibility(View.GONE);
                        // a failed load-more is tried on the same page next time
                        if (page > 1) {
                            page--;
                        }
                        Toast.makeText(MyPointActivity.this, "服务器繁忙", Toast.LENGTH_SHORT).show();
                    }
                }));
    }
}
