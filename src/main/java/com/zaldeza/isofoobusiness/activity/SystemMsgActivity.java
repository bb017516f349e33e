/*
 * Shows a paged list of system notices with pull-to-refresh and load-more. onCreate creates
 * mHandler first, then queues the first load, which runs only after onCreate returns, by which
 * time initview has found the views. getdata requests the page in the page field. On data it posts
 * code 101, and the handler either builds a new adapter for page 1 or appends to the current one.
 * A 303 code marks no data, failures step page back, and the refresh and load-more listeners set
 * page before calling getdata.
 */
package com.zaldeza.isofoobusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.adapter.SystemMsgAdapter;
import com.zaldeza.isofoobusiness.bean.SysMsgBean;
import com.zaldeza.isofoobusiness.utils.Utils;
import com.zaldeza.isofoobusiness.utils.XListView;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.util.List;

public class SystemMsgActivity extends MyBaseActivity {
    XListView lvSysMsg;
    SystemMsgAdapter sAdapter;
    /**
     * Index of the page last requested, starting at 1; it is sent as page_index.
     */
    private int page = 1;
    private ProgressBar pb;
    private Handler mHandler;
    private SysMsgBean sysMsgBean;
    private List<SysMsgBean.MsgData> msgData;
    private RelativeLayout tvnone;
    ImageView back;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_msg);
        // setlist must run before initdata, because initdata posts through mHandler.
        setlist();
        initdata();
        initview();
        initAction();
    }

    private void initdata() {
        // Even with a delay of 0 the runnable is only queued, so it runs after initview has
        // assigned pb; run directly here, pb would still be null.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                pb.setVisibility(View.VISIBLE);
                getdata();
            }
        },0);

    }

    private void setlist() {
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 101:
                    // Page 1 gets a fresh adapter holding only the new items, which is how a
                    // refresh discards earlier pages; later pages are appended with
                    // addAll(msgData, false).
                    if (page > 1) {
                        sAdapter.addAll(msgData, false);
                    } else {
                        sAdapter = new SystemMsgAdapter(msgData, SystemMsgActivity.this);
                        lvSysMsg.setAdapter(sAdapter);
                        sAdapter.notifyDataSetChanged();
                    }
                // Case 101 has no break, so it falls through and super.handleMessage runs for it
                // too.
                default:
                    super.handleMessage(msg);
                    break;

                }
            }
        };
    }

    private void getdata() {
        if (!network()) {
            // a load-more that could not go out is tried on the same page next time
            if (page > 1) {
                page--;
            }
            Toast.makeText(SystemMsgActivity.this, "网络不给力哦", Toast.LENGTH_SHORT).show();
        } else {
            // account_id and page_index are sent in the query string, and getHeader() is appended
            // after them.
            String url = "https://api.shop.example/api/v1.0/account/system_notice?account_id=" + getAccount_id()
                    + "&page_index=" + page + getHeader();
            LiteHttp litehttp = LiteHttp.newApacheHttpClient(null);
            Gson gson = new Gson();
            litehttp.executeAsync(new StringRequest(url).setMethod(HttpMethods.Get)
                .addHeader("Content-Type", "application/json")
                .setHttpListener(new HttpListener<String>() {

                    @Override
                    public void onSuccess( String data,  Response<String> response) {
                        if (pb != null) {
                            if (pb.getVisibility() == View.VISIBLE) {
                                pb.setVisibility(View.GONE);
                            }
                        }

                        sysMsgBean = gson.fromJson(data, SysMsgBean.class);
                        String code = sysMsgBean.getError_code();
                        // 303 on a later page means the end was reached: the footer is hidden and
                        // load-more is switched off. On page 1 it means there are no notices, so
                        // the list is replaced by tvnone.
                        if (code.equals("303")) {
                            if (page > 1) {
                                lvSysMsg.hidefooter();
                                lvSysMsg.setPullLoadEnable(false);
                                Toast.makeText(SystemMsgActivity.this, "没有更多信息了", Toast.LENGTH_SHORT).show();
                            } else {
                                lvSysMsg.setVisibility(View.GONE);
                                tvnone.setVisibility(View.VISIBLE);
                            }
                        } else if (code.equals("401")) {
                            Intent intent = new Intent(SystemMsgActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            lvSysMsg.setVisibility(View.VISIBLE);
                            tvnone.setVisibility(View.GONE);
                            msgData = sysMsgBean.getData();
                            mHandler.obtainMessage(101, msgData).sendToTarget();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, Response<String> response) {
                        pb.setVisibility(View.GONE);
                        // a failed load-more is tried on the same page next time
                        if (page > 1) {
                            page--;
                        }
                        Toast.makeText(SystemMsgActivity.this, "服务器繁忙", Toast.LENGTH_SHORT).show();
                    }
                }));
        }
    }

    private void initview() {
        back = (ImageView) findViewById(R.id.back);
        lvSysMsg = (XListView) findViewById(R.id.lvSystemMsg);
        pb = (ProgressBar) findViewById(R.id.pb_main_loading);
        pb.setVisibility(View.VISIBLE);
        tvnone = (RelativeLayout) findViewById(R.id.tvnone);
    }

    private void initAction() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lvSysMsg.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {

                // After 2000 ms the refresh resets page to 1 and starts getdata. Because the
                // request is async, the refresh animation is stopped before the reply arrives.
                mHandler.postDelayed(new Runnable() {
                    // 模拟延时
                    @Override
                    public void run() {
                        page = 1;
                        getdata();
                        if (sAdapter != null) {
                            sAdapter.notifyDataSetChanged();
                        }
                        // 结束加载动画
                        lvSysMsg.stopRefresh();
                        lvSysMsg.stopLoadMore();
                        // 更新刷新时间
                        lvSysMsg.setRefreshTime(Utils.getCurrentTime1());
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore() {

                // Load-more waits 2000 ms, then requests the next page. The reply is appended
                // later through the handler, after stopLoadMore has already run.
                mHandler.postDelayed(new Runnable() {
                    // 模拟延时
                    @Override
                    public void run() {
                        // page is raised before the request is made. A failed load puts it back;
                        // an empty one does not.
                        page++;
                        getdata();
                        sAdapter.notifyDataSetChanged();
                        // 结束加载动画
                        lvSysMsg.stopRefresh();
                        lvSysMsg.stopLoadMore();
                    }
                }, 2000);
            }
        });
    }

}
