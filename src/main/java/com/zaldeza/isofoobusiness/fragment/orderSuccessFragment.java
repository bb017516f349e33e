/*
 * Shows the merchant's orders with status "success" as a paged pull-to-refresh XListView, loading
 * each page with an asynchronous LiteHttp GET. The response is parsed with Gson into OrderList. On
 * code "100" the page's data goes into the shared orderlist field and message 101 is sent to
 * mHandler, which builds a fresh OrderSuccessAdapter for page 1 or appends to the existing one for
 * later pages. The page field is shared by the fetch, the handler and the list listeners, so it
 * must be set before getorderdata runs. mHandler must exist before initdata posts to it.
 */
package com.zaldeza.isofoobusiness.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.adapter.OrderSuccessAdapter;
import com.zaldeza.isofoobusiness.bean.OrderList;
import com.zaldeza.isofoobusiness.utils.Utils;
import com.zaldeza.isofoobusiness.utils.XListView;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.util.List;

/**
 * 订单成功
 */
public class orderSuccessFragment extends MyFragment {
    /**
     * Inflated root, kept so initview can look up child views after initdata has already been
     * called.
     */
    private View view;
    private Context mContext;
    private RelativeLayout tvnone;
    /**
     * 1-based page index sent as page_index: refresh and an empty-view tap reset it to 1,
     * load-more increments it, and the handler uses it to choose between replacing and appending.
     */
    private int page = 1;
    private Handler mHandler;
    /**
     * Holds only the most recent page's data: it is written in onSuccess just before message 101
     * is sent, and the handler reads this field rather than msg.obj.
     */
    private List<OrderList.Data> orderlist;
    private OrderList orderlistBean;
    /**
     * Created only when a page-1 result arrives while the fragment is attached; later pages are
     * appended to this instance.
     */
    private OrderSuccessAdapter adapter;
    private XListView lvordersucess;
    private ProgressBar pb;
    private TextView tvload;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order_success, null);
        // The no-argument Handler binds to the looper of the thread running onCreateView, so
        // handleMessage and the runnable posted by initdata run on that thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 101:

                        // Example: refresh sets page to 1, so a new adapter replaces the old list;
                        // load-more from 1 to 2 appends the second page with addAll(orderlist,
                        // false).
                        if (page > 1) {
                            adapter.addAll(orderlist, false);
                        } else {
                            // Skips building the adapter when a page-1 response arrives after the
                            // fragment has left its activity.
                            if (isAdded()) {
                                adapter = new OrderSuccessAdapter(getparams(), orderlist, mContext);
                                lvordersucess.setAdapter(adapter);
                            }
                        }

                        break;

                }
            }
        };

        // initdata only posts a runnable, which runs after onCreateView returns, so pb and tvload
        // are already assigned by initview when it executes.
        initdata();
        initview();
        initAction();
        return view;
    }

    private void initAction() {
        lvordersucess.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Restarting from page 1 makes the handler rebuild the adapter rather than append
                // duplicates.
                page = 1;
                getorderdata();
                // The request is asynchronous, so the refresh header is closed right after the
                // request is queued, not when the data arrives.
                lvordersucess.stopRefresh();
                lvordersucess.stopLoadMore();
                lvordersucess.setRefreshTime(Utils.getCurrentTime1());
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before fetching, e.g. from 2 to 3, so the request asks for
                // the next page.
                page++;
                getorderdata();
                lvordersucess.stopRefresh();
                lvordersucess.stopLoadMore();
            }
        });
    }

    private void initview() {
        // Used later for the toasts and the adapter constructor.
        mContext = getContext();
        tvnone = (RelativeLayout) view.findViewById(R.id.tvnone);
        pb = (ProgressBar) view.findViewById(R.id.pb_main_loading);
        // The loader stays visible until the first response; both success and failure hide it.
        pb.setVisibility(View.VISIBLE);
        lvordersucess = (XListView) view.findViewById(R.id.lvordersuccess);
        tvload = (TextView) view.findViewById(R.id.tvload);
        tvload.setVisibility(View.VISIBLE);
    }

    private void initdata() {
        // A zero delay still queues the work on the looper rather than running it inline; the
        // empty-view tap reuses this path to show the loader again and refetch.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pb.setVisibility(View.VISIBLE);
                tvload.setVisibility(View.VISIBLE);
                getorderdata();
            }
        }, 0);
    }


    protected void getorderdata() {
        // The query combines the stored account id, the current page and a fixed "success" status,
        // with whatever getHeader() returns appended to the end.
        String url = "https://api.sample-shop.example/business/api/v2.0/order/history/list?account_id=" + getAccount_id() + "&page_index=" + page + "&order_status=" + "success" + getHeader();
        LiteHttp liteHttp = LiteHttp.newApacheHttpClient(null);
        final Gson gson  = new Gson();
        liteHttp.executeAsync(new StringRequest(url)
                .setMethod(HttpMethods.Get)
                .addHeader("Content-Type", "application/json")
                .setHttpListener(new HttpListener<String>() {
                    @Override
                    public void onSuccess(String data, Response<String> response) {
                        // Hides the loader only if it is still showing, so later pages do not
                        // touch it again.
                        if(pb!=null) {
                            if (pb.getVisibility() == View.VISIBLE) {
                                pb.setVisibility(View.GONE);
                                tvload.setVisibility(View.GONE);
                            }
                        }
                        // The error code is compared as a string, so only the exact values "303"
                        // and "100" are acted on; any other code leaves the view unchanged.
                        orderlistBean = gson.fromJson(data,OrderList.class);
                            String code = orderlistBean.getError_code();
                            // On "303", a later page only shows a toast and keeps the current
                            // list; page 1 swaps the list for the empty view.
                            if (code.equals("303")) {
                                if (page > 1) {
                                    Toast.makeText(mContext, "没有更多商品了", Toast.LENGTH_SHORT).show();
                                } else {
                                    lvordersucess.setVisibility(View.GONE);
                                    tvnone.setVisibility(View.VISIBLE);
                                    // Tapping the empty view resets to page 1 and runs the same
                                    // delayed fetch as the first load.
                                    tvnone.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            page = 1;
                                            initdata();
                                        }
                                    });
                                }
                            } else if (code.equals("100")) {
                                // Shows the list again in case the empty view was up, then hands
                                // the page to the main-thread handler under message 101.
                                lvordersucess.setVisibility(View.VISIBLE);
                                tvnone.setVisibility(View.GONE);
                                orderlist = orderlistBean.getData();
                                mHandler.obtainMessage(101, orderlist).sendToTarget();
                            }
                    }

                    @Override
                    public void onFailure(HttpException e, Response<String> response) {
                        //访问异常
                        if(pb!=null) {
                            if (pb.getVisibility() == View.VISIBLE) {
                                pb.setVisibility(View.GONE);
                                tvload.setVisibility(View.GONE);
                            }
                        }
                        // A failure only shows a toast; page keeps the value it had before the
                        // request.
                        Toast.makeText(mContext, "服务器繁忙", Toast.LENGTH_SHORT).show();
                    }
                }));
    }


}
