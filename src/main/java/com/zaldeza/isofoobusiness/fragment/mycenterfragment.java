/*
 * Shows the signed-in account's phone and balance, and sends taps on its rows to other screens.
 * getinfo sends a GET to the account_info endpoint. A reply whose error_code is "100" is kept in
 * accountData, its balance is saved to the UserInfo preferences, and message 101 makes mHandler
 * fill the phone and balance labels. The fetch runs when the view is created, on each resume while
 * getAccount_id() is not -1, and each time the fragment is made visible. The withdraw button first
 * posts to check_binding, then opens the withdrawal screen or the binding screen depending on the
 * reply.
 */
package com.zaldeza.isofoobusiness.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.activity.AboutusActivity;
import com.zaldeza.isofoobusiness.activity.AddAlipayActivity;
import com.zaldeza.isofoobusiness.activity.AddressManageActivity;
import com.zaldeza.isofoobusiness.activity.CouponActivity;
import com.zaldeza.isofoobusiness.activity.MyPointActivity;
import com.zaldeza.isofoobusiness.activity.PackageManageActivity;
import com.zaldeza.isofoobusiness.activity.SettingActivity;
import com.zaldeza.isofoobusiness.activity.ShoplistActivity;
import com.zaldeza.isofoobusiness.activity.SuggestionActivity;
import com.zaldeza.isofoobusiness.activity.SureOutMoneyActivity;
import com.zaldeza.isofoobusiness.activity.SystemMsgActivity;
import com.zaldeza.isofoobusiness.activity.TransportExplainActivity;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.CityBean;
import com.zaldeza.isofoobusiness.bean.LoginBean;
import com.zaldeza.isofoobusiness.utils.SharedPreferencesUtil;
import com.zaldeza.isofoobusiness.utils.formatUtil;
import com.zaldeza.isofoobusiness.view.CircleImageView;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

/**
 * The account id, header, params and phone used here all come from inherited getters.
 */
public class mycenterfragment extends MyFragment {

    /**
     * Tracks the visibility hint: true while setUserVisibleHint reports the fragment visible,
     * false otherwise.
     */
    private boolean isload;
    /**
     * The last parsed account_info reply. Every successful response replaces it, whatever its
     * error code.
     */
    private LoginBean loginbean;
    View view;
    TextView tvremain, tvrandl;
    ImageView setting, message;
    CircleImageView clv;
    LinearLayout lsuggestion, ltransport, lgoodsmanage, laddressmanage, lcoupon;
    LinearLayout accountmoney, lwe, lmypoint;
    Button btoutmoney;
    MyApp app;
    /**
     * Created in setdata on the thread that runs onCreateView, so handleMessage runs on that
     * thread's looper and can touch the views.
     */
    private Handler mHandler;
    /**
     * Data from the last reply with code "100". handleMessage reads this field, not msg.obj, so it
     * has to be assigned before message 101 is sent.
     */
    private LoginBean.Data accountData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent. The fragment manager attaches the returned root, not this call.
        view = inflater.inflate(R.layout.fragmentmycenter, null);
        // setdata has to run before getinfo, because the reply callback posts to mHandler and
        // would find it null otherwise. initview binds tvrandl and tvremain, which the handler
        // writes to.
        setdata();
        getinfo();
        initview();
        initAction();

        return view;
    }

    private void setdata() {
        // A Handler built without a Looper uses the looper of the thread that constructs it.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only message 101 is handled. It reads the field accountData, which is assigned
                // just before the message is sent.
                switch (msg.what) {
                    case 101:
                        // account info loaded: show phone and balance
                        String balance = formatUtil.getdecimal(accountData
                                .getBalance());
                        tvrandl.setText("账号:" + accountData.getPhone());
                        tvremain.setText("余额:" + balance + "元");
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    private void getinfo() {
        // The result of getHeader() is appended directly after the account id value. No separator
        // is added here.
        String url = "https://api.shop-app.example/api/v1.0/account/account_info?account_id="
                + getAccount_id() + getHeader();
        LiteHttp litehttp = LiteHttp.newApacheHttpClient(null);
        final Gson gson = new Gson();
        // executeAsync returns at once, so onCreateView goes on to initview and initAction before
        // any reply is handled.
        litehttp.executeAsync(new StringRequest(url)
                .setMethod(HttpMethods.Get)
                .addHeader("Content-Type", "application/json")
                .setHttpListener(new HttpListener<String>() {
                    @Override
                    public void onSuccess(String data, Response<String> response) {
                        // Gson returns null for empty input, which the next check covers; a
                        // missing error_code matches no branch.
                        loginbean = gson.fromJson(data, LoginBean.class);
                        if (loginbean != null) {
                            if ("100".equals(loginbean.getError_code())) {
                                accountData = loginbean.getData();
                                // getActivity() returns null once the fragment is detached, so the
                                // preference write is skipped then. The message below is still
                                // sent.
                                if (isAdded()) {
                                    SharedPreferencesUtil.putSharePreString(
                                            getActivity(), "UserInfo",
                                            "balance", accountData.getBalance());
                                }
                                // accountData goes along as the message object, but the handler
                                // reads the field instead.
                                mHandler.obtainMessage(101, accountData).sendToTarget();
                            } else if ("401".equals(loginbean.getError_code())) {
                            }

                        }
                    }
                }));
    }

    private void initview() {
        app = (MyApp) getActivity().getApplication();
        setting = (ImageView) view.findViewById(R.id.setting);
        message = (ImageView) view.findViewById(R.id.message);
        tvrandl = (TextView) view.findViewById(R.id.registorlogin);
        lmypoint = (LinearLayout) view.findViewById(R.id.lmypoint);
        ltransport = (LinearLayout) view.findViewById(R.id.ltransport);
        lsuggestion = (LinearLayout) view.findViewById(R.id.lsuggestion);
        lgoodsmanage = (LinearLayout) view.findViewById(R.id.lgoodsmanage);
        tvremain = (TextView) view.findViewById(R.id.tvremain);
        btoutmoney = (Button) view.findViewById(R.id.btoutmoney);
        lwe = (LinearLayout) view.findViewById(R.id.lwe);
        accountmoney = (LinearLayout) view.findViewById(R.id.accountmoney);
        laddressmanage = (LinearLayout) view.findViewById(R.id.laddressmanage);
        lcoupon = (LinearLayout) view.findViewById(R.id.lcoupon);

        // Only the text depends on the stored phone. For example, a stored "0" keeps the layout's
        // own text, while any other value is shown after the label prefix. Both branches make the
        // label neither clickable nor focusable.
        String phone = SharedPreferencesUtil.getSharePreStr(getContext(), "UserInfo",
                "phone");
        if (!phone.equals("0")) {
            tvrandl.setText("账号:"+phone);
            tvrandl.setClickable(false);
            tvrandl.setFocusable(false);
        } else {
            tvrandl.setClickable(false);
            tvrandl.setFocusable(false);
        }

    }

    private void initAction() {
        // Each row listener opens one activity from the root view's context and passes no extras.
        // The exceptions are accountmoney, which also sets MyApp.params, and the withdraw button,
        // which first asks the server.
        setting.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(view.getContext(),
                        SettingActivity.class);
                startActivity(intent);
            }
        });
        message.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(view.getContext(),
                        SystemMsgActivity.class);
                startActivity(intent);
            }
        });
        btoutmoney.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String url = "https://api.shop-app.example/business/api/v1.0/wallet/check_binding";

                LiteHttp litehttp = LiteHttp.newApacheHttpClient(null);
                final Gson gson = new Gson();
                // getparams() must serialize to a JSON object, or getAsJsonObject throws
                // IllegalStateException. addProperty replaces any account_id or phone key already
                // present in those params.
                JsonObject params = gson.toJsonTree(getparams()).getAsJsonObject();
                params.addProperty("account_id", getAccount_id());
                params.addProperty("phone", getPhone());
                litehttp.executeAsync(new StringRequest(url)
                        .setHttpBody(new JsonBody(params))
                        .setMethod(HttpMethods.Post)
                        .addHeader("Content-Type", "application/json")

                        .setHttpListener(new HttpListener<String>() {
                            @Override
                            public void onSuccess(String data, Response<String> response) {
                                // the screen was left before the reply: nothing to open it from
                                if (!isAdded()) {
                                    return;
                                }
                                // bound account goes to withdrawal, otherwise to binding
                                CityBean bean = gson.fromJson(data, CityBean.class);
                                // Code "100" means a withdrawal account is already bound. Any
                                // other reply, including errors, an empty body or none of a code,
                                // opens the binding screen.
                                if(bean != null && "100".equals(bean.getError_code())){
                                    Intent intent = new Intent(
                                            view.getContext(),
                                            SureOutMoneyActivity.class);
                                    startActivity(intent);
                                }else{
                                    Intent intent = new Intent(
                                            view.getContext(),
                                            AddAlipayActivity.class);
                                    startActivity(intent);
                                }

                            }
                        }));
            }
        });
        accountmoney.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(view.getContext(),
                        PackageManageActivity.class);
                startActivity(intent);
                // Runs after startActivity within the same click, storing the current params in
                // the shared static field.
                MyApp.params = getparams();
            }
        });
        lmypoint.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(view.getContext(),
                        MyPointActivity.class);
                startActivity(intent);
            }
        });
        ltransport.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(view.getContext(),
                        TransportExplainActivity.class);
                startActivity(intent);
            }
        });
        lsuggestion.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(view.getContext(),
                        SuggestionActivity.class);
                startActivity(intent);
            }
        });
        lgoodsmanage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(view.getContext(),
                        ShoplistActivity.class);
                startActivity(intent);
            }
        });
        lwe.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(view.getContext(),
                        AboutusActivity.class);
                startActivity(intent);
            }
        });
        laddressmanage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(view.getContext(),
                        AddressManageActivity.class);
                startActivity(intent);
            }
        });
        lcoupon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(view.getContext(),
                        CouponActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled. The label is set to the returned phone
        // extra exactly as it comes.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String phone = data.getStringExtra("phone");
            tvrandl.setText(phone);
            tvrandl.setClickable(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An account id of -1 means nothing is fetched on resume. Any other id triggers a new
        // request.
        if ((-1 != getAccount_id())) {
            getinfo();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible it starts another fetch, in addition to the ones
        // from onCreateView and onResume. So the same request can be sent several times for one
        // showing.
        if (this.getUserVisibleHint()) {
            isload = true;
            getinfo();
        } else {
            isload = false;
        }
    }

}
