/*
 * Searches a supplier store's goods by name, shows the pages of results in a pull-to-refresh list,
 * lets the user tick goods and posts the ticked ids for import. A search from the button or a
 * history row sets key and page, then getgoodslist fetches that page. Its success callback posts
 * messages 101 and 102 to mHandler, which either builds a new adapter for page 1 or appends later
 * pages. allList holds every row loaded so far and goodids the selected ids; the row, select-all
 * and refresh listeners all change both. Search terms live in the shared MyApp.importHistory list,
 * which RemoveSame dedupes in place.
 */
package com.zaldeza.isofoobusiness.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.adapter.GoodsImportlistAdapter;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.CityBean;
import com.zaldeza.isofoobusiness.bean.InitImportBean;
import com.zaldeza.isofoobusiness.utils.ClickUtil;
import com.zaldeza.isofoobusiness.utils.Utils;
import com.zaldeza.isofoobusiness.utils.XListView;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 导入商品搜索页
 *
 */
public class ImportSearchActivity extends MyBaseActivity {
    private ImageView back;
    private EditText etserachgoods;
    private TextView tvsearch;
    private XListView lvimportsearch;
    private ListView lvsearchHistory;
    private Button btclear, btimportgoods;
    private LinearLayout llhistory, linearxuanze;
    /**
     * The page most recently returned by getgoodslist; handleMessage reads this field, not
     * msg.obj, so it must be set before message 101 is sent.
     */
    private List<InitImportBean.Data.Goods_list> goodslist;
    /**
     * Every row loaded across pages, in display order; row clicks index into it by list position
     * minus one.
     */
    private List<InitImportBean.Data.Goods_list> allList = new ArrayList<InitImportBean.Data.Goods_list>();
    /**
     * Last searched term, reused by refresh and load-more so they repeat the same query.
     */
    private String key;
    /**
     * Read from the "storeid" extra and sent as supplier_store_id by both the search and the
     * import requests.
     */
    private String storeid;
    private TextView tvsum, tvimport;
    /**
     * Total match count as the server returns it, shown by message 102.
     */
    private String sum;
    private InitImportBean searchBean;
    private ImageView goodcheck, ivcheckall;

    private GoodsImportlistAdapter adapter;
    private ArrayAdapter<String> hisAdapter;
    /**
     * One-based page index: reset to 1 by a new search or refresh, raised by one on load-more.
     */
    private int page = 1;
    private boolean checkall = false;//初始值为不全选
    /**
     * Selected goods ids, filled by row clicks and select-all; the import request sends its
     * toString form.
     */
    private List<String> goodids = new ArrayList<String>();
    private Handler mHandler;

    /**
     * initview must run before initAction, because every listener is attached to a view field that
     * initview assigns; calling them in the other order would throw a NullPointerException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_search);
        getintent();
        setdata();
        initview();
        initAction();
    }

    private void getintent() {
        storeid = getIntent().getStringExtra("storeid");
    }

    private void setdata() {
        // Built in onCreate on the main thread, so handleMessage and the postDelayed runnables
        // below run on the UI thread.
        mHandler = new Handler() {

            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case 101:
                        // Later pages are appended, and allList grows to match so click positions
                        // still line up.
                        if (page > 1) {
                            allList.addAll(goodslist);
                            adapter.addAll(goodslist, false);
                            // While select-all is on, each selectable row of the new page is
                            // selected as well, so the list stays fully selected; rows whose isHas
                            // is "1" are skipped.
                            if (checkall) {
                                for (int i = 0; i < goodslist.size(); i++) {
                                    if (!goodslist.get(i).getIsHas().equals("1")) {
                                        goodids.add(goodslist.get(i).getGoods_id());
                                        goodslist.get(i).setSelected(true);
                                    }
                                }
                            }
                        } else {
                            // Page 1 replaces the adapter and clears allList, goodids and the
                            // select-all flag, so a new search starts with nothing selected.
                            adapter = new GoodsImportlistAdapter(getparams(),
                                    goodslist, ImportSearchActivity.this);
                            lvimportsearch.setAdapter(adapter);
                            allList.clear();
                            goodids.clear();
                            checkall = false;
                            ivcheckall.setImageResource(R.drawable.kexuan);
                            allList.addAll(goodslist);
                        }
                        break;
                    case 102:
                        tvsum.setText("搜索出" + sum + "个商品");
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    private void initAction() {
        // The back icon opens ImportGoodsActivity and closes this screen, unlike the system back
        // key handled in onBackPressed.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ImportSearchActivity.this,
                        ImportGoodsActivity.class);
                startActivity(intent);
                finish();
            }
        });
        tvsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box only shows a toast; no request is sent.
                if (etserachgoods.getText().toString().equals("")) {
                    Toast.makeText(ImportSearchActivity.this, "名称不能为空",
                            Toast.LENGTH_SHORT).show();
                } else {
                    key = etserachgoods.getText().toString();
                    // The term is appended and then deduped. RemoveSame hands back the same list
                    // object, so hisAdapter, built on that list, still shows it. Example:
                    // ["a","b"] plus "a" becomes ["a","b","a"], then ["a","b"], so a repeated term
                    // keeps its first place.
                    MyApp.importHistory.add(key);
                    MyApp.importHistory = RemoveSame(MyApp.importHistory);
                    hisAdapter.notifyDataSetChanged();
                    page = 1;
                    getgoodslist();
                }
            }
        });
        btclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared in place so hisAdapter, which wraps this same list, shows it empty after
                // the notify.
                MyApp.importHistory.clear();
                Toast.makeText(ImportSearchActivity.this, "清除成功",
                        Toast.LENGTH_SHORT).show();
                hisAdapter.notifyDataSetChanged();
            }
        });

        lvsearchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Here the position indexes importHistory directly, with no offset.
                String name = MyApp.importHistory.get(position);
                etserachgoods.setText(name);
                key = name;
                page = 1;
                getgoodslist();
            }
        });

        lvimportsearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is reduced by one, so the first goods row maps to allList index 0.
                InitImportBean.Data.Goods_list item = allList.get(position - 1);
                goodcheck = (ImageView) view.findViewById(R.id.ivgoodcheck);
                // Rows whose isHas is "1" cannot be toggled.
                if (item.getIsHas().equals("1")) {
                    goodcheck.setClickable(false);
                } else {
                    if (!item.isSelected()) {
                        item.setSelected(true);
                        goodids.add(item.getGoods_id());
                        goodcheck.setImageResource(R.drawable.checkall);
                        // Select-all turns on once the selected count equals the loaded count.
                        // Example: with three loaded rows, the third selection makes goodids size
                        // 3, and the all icon switches.
                        if (goodids.size() == allList.size() && !checkall) {
                            checkall = true;
                            ivcheckall.setImageResource(R.drawable.checkall);
                        }
                    } else {
                        if (item.isSelected()) {
                            item.setSelected(false);
                            if (checkall) {
                                checkall = false;
                                ivcheckall.setImageResource(R.drawable.kexuan);
                            }
                            // remove(Object) drops the first entry equal to this id string.
                            goodids.remove(item.getGoods_id());
                            goodcheck.setImageResource(R.drawable.kexuan);
                        }
                    }
                }
            }
        });

        ivcheckall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles every selectable loaded row, adding or removing its id, then redraws the
                // list.
                if (!checkall) {
                    checkall = true;
                    ivcheckall.setImageResource(R.drawable.checkall);
                    for (int i = 0; i < allList.size(); i++) {
                        if (!allList.get(i).getIsHas().equals("1")) {
                            allList.get(i).setSelected(true);
                            goodids.add(allList.get(i).getGoods_id());
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    checkall = false;
                    ivcheckall.setImageResource(R.drawable.kexuan);
                    for (int i = 0; i < allList.size(); i++) {
                        if (!allList.get(i).getIsHas().equals("1")) {
                            allList.get(i).setSelected(false);
                            goodids.remove(allList.get(i).getGoods_id());
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        btimportgoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected only a toast shows; otherwise importgoods runs only when
                // ClickUtil.isFastClick returns false.
                if (goodids.size() == 0) {
                    Toast.makeText(ImportSearchActivity.this, "请选择商品！",
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (!ClickUtil.isFastClick()) {
                        importgoods();
                    }
                }
            }
        });
        lvimportsearch.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Both refresh and load-more wait 2000 ms on mHandler. stopRefresh and
                // stopLoadMore are called as soon as the request starts, because getgoodslist
                // returns before the response arrives.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkall = true;
                        checkall = false;
                        mHandler.obtainMessage(104, "").sendToTarget();
                        // Selection is cleared before page 1 is fetched again; the page-1 branch
                        // of handleMessage resets the rest.
                        goodids.clear();
                        page = 1;
                        getgoodslist();
                        lvimportsearch.stopLoadMore();
                        lvimportsearch.stopRefresh();
                        lvimportsearch.setRefreshTime(Utils
                                .getCurrentTime1());
                    }
                }, 2000);
            }


            @Override
            public void onLoadMore() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page is raised before the request. If the server answers "303" for that
                        // page, only a toast shows and page keeps the raised value.
                        page++;
                        getgoodslist();
                        lvimportsearch.stopLoadMore();
                        lvimportsearch.stopRefresh();
                    }
                }, 2000);
            }
        });

    }

    private void initview() {
        back = (ImageView) findViewById(R.id.back);

        etserachgoods = (EditText) findViewById(R.id.etsearchgoods);
        tvsearch = (TextView) findViewById(R.id.tvsearchgoods);
        lvimportsearch = (XListView) findViewById(R.id.lvsearchgoods);
        llhistory = (LinearLayout) findViewById(R.id.llhistory);
        lvsearchHistory = (ListView) findViewById(R.id.lvsearchhistory);
        btclear = (Button) findViewById(R.id.btclearhistory);
        tvsum = (TextView) findViewById(R.id.tvsum);
        ivcheckall = (ImageView) findViewById(R.id.ivcheckall);
        btimportgoods = (Button) findViewById(R.id.btimportgoods);
        linearxuanze = (LinearLayout) findViewById(R.id.linearxuanze);
        // The selection bar stays hidden until a search succeeds.
        linearxuanze.setVisibility(View.GONE);
        tvimport = (TextView) findViewById(R.id.tvimport);

        // The shared history may hold duplicates from earlier visits, so it is deduped before the
        // adapter wraps it.
        MyApp.importHistory = RemoveSame(MyApp.importHistory);
        hisAdapter = new ArrayAdapter<String>(ImportSearchActivity.this,
                android.R.layout.simple_list_item_1, android.R.id.text1,
                MyApp.importHistory);
        lvsearchHistory.setAdapter(hisAdapter);
        etserachgoods.setFocusable(true);
        // After 998 ms a Timer thread asks the input method manager to show the soft keyboard for
        // the search box.
        Timer timer = new Timer(); //设置定时器
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //在TimerTask中弹出软键盘
                InputMethodManager inputManager = (InputMethodManager)
                        etserachgoods.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etserachgoods, 0);
            }
        }, 998); //指定延迟时间后弹出键盘。
    }

    private void importgoods() {
        // The button is hidden and tvimport shown while the request runs; every callback path
        // below restores both.
        btimportgoods.setClickable(false);
        btimportgoods.setVisibility(View.GONE);
        tvimport.setVisibility(View.VISIBLE);
        String url = "https://api.store.example/business/api/v2.0/goods/import/goods";
        LiteHttp litehttp = LiteHttp.newApacheHttpClient(null);
        Gson gson = new Gson();
        // The body starts from getparams() turned into a JSON object, and the account, store and
        // id fields are added to it.
        JsonObject params = gson.toJsonTree(getparams()).getAsJsonObject();
        params.addProperty("account_id", getAccount_id() + "");
        params.addProperty("supplier_store_id", storeid);
        // The ids go as List.toString text, e.g. ["12","15"] is sent as "[12, 15]".
        params.addProperty("goodIds", goodids.toString());
        litehttp.executeAsync(new StringRequest(url)
                .setHttpBody(new JsonBody(params))
                .setMethod(HttpMethods.Post)
                .addHeader("Content-Type", "application/json")
                .setHttpListener(new HttpListener<String>() {
                    @Override
                    public void onSuccess(String data, Response<String> response) {
                        Gson gson = new Gson();
                        CityBean bean = gson.fromJson(data, CityBean.class);
                        // On "100" the screen shows the server text, opens AddNewGoodActivity and
                        // finishes; any other code shows the text and stays here.
                        if (bean.getError_code().equals("100")) {
                            btimportgoods.setClickable(true);
                            btimportgoods.setVisibility(View.VISIBLE);
                            tvimport.setVisibility(View.GONE);
                            Toast.makeText(ImportSearchActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(ImportSearchActivity.this, AddNewGoodActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            btimportgoods.setClickable(true);
                            btimportgoods.setVisibility(View.VISIBLE);
                            tvimport.setVisibility(View.GONE);
                            Toast.makeText(ImportSearchActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Network or HTTP failure restores the button and shows a fixed busy message.
                    @Override
                    public void onFailure(HttpException e, Response<String> response) {
                        btimportgoods.setClickable(true);
                        btimportgoods.setVisibility(View.VISIBLE);
                        tvimport.setVisibility(View.GONE);
                        Toast.makeText(ImportSearchActivity.this, "服务器繁忙", Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    private void getgoodslist() {
        // The term is URI-encoded; getHeader() is appended as-is after page_index.
        String url = "https://api.store.example/business/api/v2.1/goods/import/search_goods" +
                "?account_id=" + getAccount_id() + "&supplier_store_id=" + storeid + "&good_name" +
                "=" + Uri.encode(key) + "&page_index=" + page + getHeader();
        LiteHttp litehttp = LiteHttp.newApacheHttpClient(null);
        final Gson gson = new Gson();
        litehttp.executeAsync(new StringRequest(url)
                .setMethod(HttpMethods.Get)
                .addHeader("Content-Type", "application/json")
                .setHttpListener(new HttpListener<String>() {
                    @Override
                    public void onSuccess(String data, Response<String> response) {
                        searchBean = gson.fromJson(data, InitImportBean.class);
                        // For "303", a later page only shows a toast, while page 1 brings back the
                        // history and hides the result views.
                        if (searchBean.getError_code().equals("303")) {
                            if (page > 1) {
                                Toast.makeText(ImportSearchActivity.this, "没有更多商品了", Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(ImportSearchActivity.this, searchBean.getError_text(), Toast.LENGTH_SHORT).show();
                                llhistory.setVisibility(View.VISIBLE);
                                lvimportsearch.setVisibility(View.GONE);
                                linearxuanze.setVisibility(View.GONE);
                                tvsum.setVisibility(View.GONE);
                            }
                        } else if (searchBean.getError_code().equals("100")) {
                            linearxuanze.setVisibility(View.VISIBLE);
                            llhistory.setVisibility(View.GONE);
                            lvimportsearch.setVisibility(View.VISIBLE);
                            tvsum.setVisibility(View.VISIBLE);
                            goodslist = searchBean.getData().getGoods_list();
                            sum = searchBean.getData().getSum();
                            mHandler.obtainMessage(101, goodslist).sendToTarget();
                            mHandler.obtainMessage(102, sum).sendToTarget();
                        }

                    }
                }));
    }

    /**
     * 去除重复数据，返回去重后的列表
     */
    private List<String> RemoveSame(List<String> list) {
        // Dedupes in place and keeps the first copy; j steps back after each removal so the
        // element shifted into slot j is checked too. Example: ["a","a","a"] removes index 1
        // twice, leaving ["a"].
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = i + 1; j < list.size(); j++) {
                if (list.get(i).equals(list.get(j))) {
                    list.remove(j);
                    j--;
                }
            }
        }
        // Returns the same list it was given, not a copy.
        return list;
    }

    /**
     * After the default back handling, this opens AddNewGoodActivity rather than
     * ImportGoodsActivity, which the back icon opens.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this,AddNewGoodActivity.class);
        startActivity(intent);
        finish();
    }
}
