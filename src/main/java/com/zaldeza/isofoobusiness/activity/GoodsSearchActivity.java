/*
 * Searches a store's goods by keyword and shows the matches in a paged pull-to-refresh list, with
 * a tappable search history shown when nothing is found. The store id, large category id and shelf
 * status come from the launching intent. Typing a term or tapping a history entry sets key, resets
 * page to 1 and calls getgoodslist, which sends one GET request. On success the parsed goods and
 * total are stored in goodslist and sum and handed to mHandler: message 101 builds or extends the
 * list adapter chosen by status, and message 102 fills in the result count. The history is the
 * shared MyApp.listHistory, kept free of duplicates by RemoveSame.
 */
package com.zaldeza.isofoobusiness.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.adapter.GoodsCheckinglistAdapter;
import com.zaldeza.isofoobusiness.adapter.GoodsNotUpperlistAdapter;
import com.zaldeza.isofoobusiness.adapter.NewGoodsUpperlistAdapter;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.GoodsBean;
import com.zaldeza.isofoobusiness.utils.Utils;
import com.zaldeza.isofoobusiness.utils.XListView;
import com.zaldeza.isofoobusiness.utils.XListView.IXListViewListener;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GoodsSearchActivity extends MyBaseActivity {
    /**
     * Holds whichever of the three typed adapters matches status. Row clicks read goods from it,
     * so it is only set once a first-page result has been handled.
     */
    private BaseAdapter adapter;
    private Button btclear;
    private ArrayAdapter<String> hisAdapter;
    private ListView lvsearchHistory;
    private ImageView back;
    private EditText etserachgoods;
    private TextView tvsearch, tvsum;
    private XListView lvgoodslist;
    private LinearLayout llhistory;
    /**
     * key is the current search term. status picks both the shelf state sent to the server and the
     * adapter type. sum holds the total from the last response.
     */
    private String key, status, sum, storeid, is_alive, largeid;
    /**
     * One-based page index sent as page_index. It is reset to 1 for each new search or refresh and
     * increased by load-more.
     */
    private int page = 1;
    private List<GoodsBean.Goods_list> goodslist;
    private GoodsBean searchBean;
    private NewGoodsUpperlistAdapter nupperAdapter;
    private GoodsNotUpperlistAdapter notupperAdapter;
    private GoodsCheckinglistAdapter checkAdapter;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: intent extras are read first, the handler exists before any request can
        // finish, and views are found before listeners are attached to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_search);
        getintent();
        setdata();
        initview();
        initAction();
    }

    private void getintent() {
        Intent intent = getIntent();
        storeid = intent.getStringExtra("storeid");
        largeid = intent.getStringExtra("largeid");
        status = intent.getStringExtra("status");

    }

    @SuppressWarnings("unchecked")
    private void setdata() {
        // Created on the thread running onCreate, so messages sent from the network callback are
        // handled on that thread.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 101:
                        if (status.equals("shelves_upper")) {
                            // For a later page the existing adapter is extended in place and the
                            // method returns, skipping setAdapter and the super call. That adapter
                            // was created when page 1 loaded.
                            if (page > 1) {
                                nupperAdapter.addAll(goodslist, false);
                                return;
                            }
                            nupperAdapter = new NewGoodsUpperlistAdapter(
                                    getparams(), goodslist, GoodsSearchActivity.this);
                        } else if (status.equals("shelves_not")) {
                            if (page > 1) {
                                notupperAdapter.addAll(goodslist, false);
                                return;
                            }
                            notupperAdapter = new GoodsNotUpperlistAdapter(
                                    mHandler, getparams(), goodslist, GoodsSearchActivity.this);
                        } else if (status.equals("shelves_audit")) {
                            if (page > 1) {
                                checkAdapter.addAll(goodslist, false);
                                return;
                            }
                            checkAdapter = new GoodsCheckinglistAdapter(
                                    goodslist, GoodsSearchActivity.this);
                        }
                        // Only the three listed status values produce an adapter. Any other value
                        // leaves adapter as it was before it is set on the list.
                        if (status.equals("shelves_upper")) {
                            adapter = nupperAdapter;
                        } else if (status.equals("shelves_not")) {
                            adapter = notupperAdapter;
                        } else if (status.equals("shelves_audit")) {
                            adapter = checkAdapter;

                        }
                        lvgoodslist.setAdapter(adapter);
                        break;
                    case 102:
                        // Sent only for page 1, so the count shows the total for the newest search
                        // and is not rewritten on load-more.
                        tvsum.setText("搜索出" + sum + "个商品");
                        break;

                    default:
                        break;
                }
                super.handleMessage(msg);
            }

        };
    }

    private void initAction() {
        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoodsSearchActivity.this,
                        AddNewGoodActivity.class);
                startActivity(intent);
                finish();
            }
        });
        tvsearch.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty field only shows a toast. No request is made and key keeps its previous
                // value.
                if (etserachgoods.getText().toString().equals("")) {
                    Toast.makeText(GoodsSearchActivity.this, "名称不能为空",
                            Toast.LENGTH_SHORT).show();
                } else {
                    key = etserachgoods.getText().toString();
                    // The term is added and then duplicates are removed, so repeating a search
                    // keeps only its first position in the history.
                    MyApp.listHistory.add(key);
                    MyApp.listHistory = RemoveSame(MyApp.listHistory);
                    page = 1;
                    getgoodslist();
                }
            }
        });
        btclear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the same list object the history adapter wraps, so notifying the adapter
                // is enough to empty the view.
                MyApp.listHistory.clear();
                Toast.makeText(GoodsSearchActivity.this, "清除成功",
                        Toast.LENGTH_SHORT).show();
                hisAdapter.notifyDataSetChanged();
            }
        });
        lvsearchHistory.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The history adapter displays MyApp.listHistory itself, so the clicked position
                // indexes the same entry.
                String name = MyApp.listHistory.get(position);
                etserachgoods.setText(name);
                key = name;
                page = 1;
                getgoodslist();
            }
        });
        lvgoodslist.setXListViewListener(new IXListViewListener() {

            @Override
            public void onRefresh() {
                page = 1;
                getgoodslist();
                // The request is asynchronous, so the refresh and load-more indicators stop right
                // after it is sent, not when data arrives.
                lvgoodslist.stopLoadMore();
                lvgoodslist.stopRefresh();
                lvgoodslist.setRefreshTime(Utils.getCurrentTime1());

            }

            @Override
            public void onLoadMore() {
                // Asks for the next page of the same key. The handler appends those results to the
                // existing adapter.
                page++;
                getgoodslist();
                lvgoodslist.stopLoadMore();
                lvgoodslist.stopRefresh();
            }
        });
        lvgoodslist.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The clicked position is lowered by one before the lookup, so position 1 maps to
                // the adapter's first goods entry. Every field of that entry is copied into extras
                // for the edit screen, and this screen then closes.
                GoodsBean.Goods_list data = (GoodsBean.Goods_list) adapter.getItem(position - 1);
                Intent intent = new Intent(GoodsSearchActivity.this,
                        EditGoodsActivity.class);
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
                startActivity(intent);
                finish();
            }
        });
    }

    private void initview() {
        back = (ImageView) findViewById(R.id.back);
        etserachgoods = (EditText) findViewById(R.id.etsearchgoods);
        tvsearch = (TextView) findViewById(R.id.tvsearchgoods);
        lvgoodslist = (XListView) findViewById(R.id.lvsearchgoods);
        llhistory = (LinearLayout) findViewById(R.id.llhistory);
        lvsearchHistory = (ListView) findViewById(R.id.lvsearchhistory);
        btclear = (Button) findViewById(R.id.btclearhistory);
        tvsum = (TextView) findViewById(R.id.tvsum);
        // Duplicates are removed before the adapter wraps the list. RemoveSame returns the same
        // list object it receives, so MyApp.listHistory stays the instance this adapter displays
        // after later reassignments.
        MyApp.listHistory = RemoveSame(MyApp.listHistory);
        hisAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, android.R.id.text1,
                MyApp.listHistory);
        lvsearchHistory.setAdapter(hisAdapter);

        etserachgoods.setFocusable(true);
        // Show the soft keyboard shortly after the view is laid out
        Timer timer = new Timer();
        // Runs on a Timer thread 998 ms after setup, so the keyboard is requested after the field
        // has had time to attach.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) etserachgoods
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etserachgoods, 0);
            }

        }, 998);

    }

    private void getgoodslist() {
        // key is URL-encoded because it is free user text. The other values are appended as they
        // are, and getHeader's result is joined to the end of the query.
        String url = "https://api.shop.example/business/api/v2.0/goods/search_goods?account_id="
                + getAccount_id() + "&supplier_store_id=" + storeid
                + "&shelves_status=" + status + "&key=" + Uri.encode(key) + "&large_id="
                + largeid + "&page_index=" + page + getHeader();
        LiteHttp litehttp = LiteHttp.newApacheHttpClient(null);
        final Gson gson = new Gson();
        litehttp.executeAsync(new StringRequest(url)
                .setMethod(HttpMethods.Get)
                .addHeader("Content-Type", "application/json")
                .setHttpListener(new HttpListener<String>() {

                    @Override
                    public void onSuccess(String data, Response<String> response) {
                        searchBean = gson.fromJson(data, GoodsBean.class);
                        // With error code "303" on a later page, the list is left unchanged and a
                        // no-more-goods toast appears. On page 1 the server's error text is shown
                        // and the history panel replaces the results.
                        if (searchBean.getError_code().equals("303")) {
                            if (page > 1) {
                                Toast.makeText(GoodsSearchActivity.this, "没有更多商品了", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(GoodsSearchActivity.this, searchBean.getError_text(), Toast.LENGTH_SHORT).show();
                                llhistory.setVisibility(View.VISIBLE);
                                lvgoodslist.setVisibility(View.GONE);
                                tvsum.setVisibility(View.GONE);
                            }
                        } else {
                            llhistory.setVisibility(View.GONE);
                            lvgoodslist.setVisibility(View.VISIBLE);
                            tvsum.setVisibility(View.VISIBLE);
                            // The list and count are made visible first, then the results go
                            // through mHandler rather than being rendered here.
                            goodslist = searchBean.getGoods_list();
                            sum = searchBean.getSum();
                            mHandler.obtainMessage(101, goodslist)
                                    .sendToTarget();
                            if (page == 1) {
                                mHandler.obtainMessage(102, sum)
                                        .sendToTarget();
                            }
                        }
                    }
                }));
    }

    /**
     * Removes later duplicates in place and keeps the first occurrence of each value in order.
     * After a removal j is stepped back so the element shifted into slot j is also checked.
     * Example: [a, b, a, a] becomes [a, b]. At i=0, j=2 removes an a and j drops to 1, then j=2
     * removes the last a.
     */
    private List<String> RemoveSame(List<String> list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = i + 1; j < list.size(); j++) {
                if (list.get(i).equals(list.get(j))) {
                    list.remove(j);
                    j = j - 1;
                }
            }
        }
        return list;
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, it opens the add-goods screen and finishes, the same as
        // the back icon.
        super.onBackPressed();
        Intent intent = new Intent(GoodsSearchActivity.this,
                AddNewGoodActivity.class);
        startActivity(intent);
        finish();
    }
}
