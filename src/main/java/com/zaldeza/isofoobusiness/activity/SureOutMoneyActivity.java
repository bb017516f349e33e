/*
 * Runs a two-step withdrawal to an Alipay account. First the user types an amount and taps btsure,
 * which asks the server to check it and returns the fee and the expected arrival time. Then
 * btsuretoout opens a dialog that takes the pay password and sends the confirm request. Network
 * callbacks store their results in fields (aliData, date, payfee, moutcount) and post codes
 * 101–103 to mHandler, which writes the labels. Any edit of the amount hides the check results and
 * brings btsure back, so the confirm step is reached only after a check of the current text
 * succeeds.
 */
package com.zaldeza.isofoobusiness.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.bean.AlicountBean;
import com.zaldeza.isofoobusiness.bean.PayFee;
import com.zaldeza.isofoobusiness.utils.ClickUtil;
import com.zaldeza.isofoobusiness.utils.formatUtil;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.util.List;

public class SureOutMoneyActivity extends MyBaseActivity {
    private ImageView back;
    private TextView alipayaccount, tvreachtime, tvinputmoney, tvfee;
    private EditText etoutmoney;
    private LinearLayout laliaccount;
    private TextView btsure, btsuretoout;
    /**
     * Account passed in the "aliaccount" extra; initview shows it until a code 101 message
     * replaces it with the first account from the server.
     */
    private String maccount;
    private List<AlicountBean.AliData> aliData;
    private AlicountBean aliBean;
    /**
     * Value of the "index" extra, compared only in onBackPressed.
     */
    private String index;
    private Handler mHandler;
    /**
     * date and payfee come from a successful check reply. fee is payfee after
     * formatUtil.getdecimal, moutcount is the formatted amount shown in tvinputmoney and in the
     * dialog, and payfee is sent back unchanged as pay_fee on confirm.
     */
    private String date, fee, payfee, moutcount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sure_out_money);
        // getintent has to run before initview, because initview writes maccount into the account
        // label.
        getintent();
        initview();
        // setdata must create mHandler before getalidata starts, since the request callback posts
        // its result through it.
        setdata();
        // Async request; until it answers, aliData stays null and tapping laliaccount does nothing.
        getalidata();
        initAction();
    }

    private void getintent() {
        Intent intent = getIntent();
        maccount = intent.getStringExtra("aliaccount");
        index = intent.getStringExtra("index");
    }

    private void setdata() {
        // Built with the no-argument constructor on the main thread, so the Handler is bound to
        // that thread's Looper, and network callbacks can post to it to get their label updates
        // run there.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 101:
                        // Code 101 overwrites the account passed in the intent with the first
                        // bound account the server returns; an empty list keeps it.
                        if (!aliData.isEmpty()) {
                            alipayaccount.setText("支付宝账号：" + aliData.get(0).getAlipay_account());
                        }
                        break;
                    case 102:
                        // Reads the date field rather than msg.obj; the check callback sets the
                        // field before posting, so both hold the same value.
                        tvreachtime.setText("预计到账时间：" + date);
                        break;
                    case 103:
                        // For example, if payfee is "2" the label shows getdecimal's result for
                        // "2" followed by 元; the formatted value is also kept in fee.
                        fee = formatUtil.getdecimal(payfee);
                        tvfee.setText("手续费：" + fee + "元");
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Posts the base params from getparams() plus account_id as JSON. An error_code of "100" hands
     * the list to mHandler as code 101, and any other code shows the server's error_text.
     */
    private void getalidata() {
        String url = "https://api.shop.example/business/api/v1.0/wallet/binding_alipay_list";
        LiteHttp litehttp = LiteHttp.newApacheHttpClient(null);
        Gson gson = new Gson();
        JsonObject params = gson.toJsonTree(getparams()).getAsJsonObject();
        params.addProperty("account_id", getAccount_id());
        litehttp.executeAsync(new StringRequest(url)
                .setHttpBody(new JsonBody(params))
                .setMethod(HttpMethods.Post).addHeader("Content-Type", "application/json")
                .setHttpListener(new HttpListener<String>() {
                    @Override
                    public void onSuccess(String data, Response<String> response) {
                        Gson gson = new Gson();
                        aliBean = gson.fromJson(data, AlicountBean.class);
                        // aliData is assigned before the code is checked, so a reply with any code
                        // replaces it with whatever data that reply carries.
                        aliData = aliBean.getData();
                        if (aliBean.getError_code().equals("100")) {
                            mHandler.obtainMessage(101, aliData).sendToTarget();
                        } else {
                            Toast.makeText(SureOutMoneyActivity.this, aliBean.getError_text(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    private void initview() {
        back = (ImageView) findViewById(R.id.back);
        alipayaccount = (TextView) findViewById(R.id.alipayaccount);
        alipayaccount.setText("支付宝账号：" + maccount);
        etoutmoney = (EditText) findViewById(R.id.etoutmoney);
        btsuretoout = (TextView) findViewById(R.id.btsuretooutmoney);
        // The hint shows getBalance() as the most the user can withdraw this time.
        etoutmoney.setHint("您本次最多可以提现" + getBalance() + "元");
        tvreachtime = (TextView) findViewById(R.id.tvreachtime);
        tvinputmoney = (TextView) findViewById(R.id.tvinputmoney);
        tvfee = (TextView) findViewById(R.id.tvfee);
        btsure = (TextView) findViewById(R.id.btsure);
        laliaccount = (LinearLayout) findViewById(R.id.laliaccount);
    }

    private void initAction() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        laliaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until getalidata has stored a non-empty list, tapping the account row does
                // nothing.
                if (aliData == null || aliData.isEmpty()) {
                    return;
                }
                // Opens MyAlipayActivity with the first bound account's real name and account,
                // then closes this screen.
                Intent intent = new Intent(SureOutMoneyActivity.this, MyAlipayActivity.class);
                intent.putExtra("aliname", aliData.get(0).getAlipay_real_name());
                intent.putExtra("aliaccount", aliData.get(0).getAlipay_account());
                startActivity(intent);
                finish();
            }
        });

        etoutmoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit hides the fee, amount and arrival labels, so results of an earlier
                // check are never shown beside a changed amount.
                tvfee.setVisibility(View.INVISIBLE);
                tvinputmoney.setVisibility(View.INVISIBLE);
                tvreachtime.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Swaps the confirm button back out for the check button, forcing a new check
                // after every edit.
                btsure.setVisibility(View.VISIBLE);
                btsuretoout.setVisibility(View.GONE);
            }
        });

        btsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty amount is rejected with a toast before any request is made.
                if (etoutmoney.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "金额不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // ClickUtil.isFastClick filters repeated taps so that one tap sends one check
                    // request.
                    if (!ClickUtil.isFastClick()) {
                        // The amount is formatted once here; the same moutcount is sent as
                        // withdraw_money, shown in tvinputmoney and later in the dialog.
                        moutcount = formatUtil.getdecimal(etoutmoney.getText().toString());
                        tvinputmoney.setText("申请金额：￥" + moutcount);
                        String url = "https://api.shop.example/business/api/v2.1/wallet/inspect_withdraw";
                        LiteHttp litehttp = LiteHttp.newApacheHttpClient(null);
                        Gson gson = new Gson();
                        JsonObject params = gson.toJsonTree(getparams()).getAsJsonObject();
                        params.addProperty("account_id", getAccount_id());
                        params.addProperty("withdraw_money", moutcount);
                        // withdraw_way 1 is sent the same way in the check request and in the
                        // confirm request.
                        params.addProperty("withdraw_way", 1);
                        litehttp.executeAsync(new StringRequest(url)
                                .setHttpBody(new JsonBody(params))
                                .setMethod(HttpMethods.Post).addHeader("Content-Type", "application/json")
                                .setHttpListener(new HttpListener<String>() {
                                    @Override
                                    public void onSuccess(String data, Response<String> response) {
                                        // Reuses the Gson created for the request body to parse
                                        // the reply into PayFee.
                                        PayFee fee = gson.fromJson(data, PayFee.class);
                                        String code = fee.getError_code();
                                        // On "100" the buttons swap so only btsuretoout is shown.
                                        // date and payfee are stored in fields before messages 102
                                        // and 103 are posted, because the handler reads the
                                        // fields.
                                        if (code.equals("100")) {
                                            btsure.setVisibility(View.GONE);
                                            btsuretoout.setVisibility(View.VISIBLE);
                                            date = fee.getData().getExpect_time();
                                            payfee = fee.getData().getPay_fee();
                                            tvinputmoney.setVisibility(View.VISIBLE);
                                            tvfee.setVisibility(View.VISIBLE);
                                            tvreachtime.setVisibility(View.VISIBLE);

                                            mHandler.obtainMessage(102, date).sendToTarget();
                                            mHandler.obtainMessage(103, payfee).sendToTarget();
                                        } else if (code.equals("814")) {
                                            Toast.makeText(getApplicationContext(), fee.getError_text(), Toast.LENGTH_SHORT).show();
                                            btsure.setVisibility(View.VISIBLE);
                                            btsuretoout.setVisibility(View.GONE);
                                            Intent mIntent = new Intent(getApplicationContext(), SetPayPsActivity.class);
                                            startActivity(mIntent);
                                        } else if (code.equals("401")) {
                                            btsure.setVisibility(View.VISIBLE);
                                            btsuretoout.setVisibility(View.GONE);
                                            Intent mIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(mIntent);
                                        } else {
                                            btsure.setVisibility(View.VISIBLE);
                                            btsuretoout.setVisibility(View.GONE);
                                            Toast.makeText(getApplicationContext(), fee.getError_text(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }));
                    }
                }

            }
        });

        btsuretoout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etoutmoney.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "金额不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // Disabled while the dialog is open. It is re-enabled by Cancel, by any
                    // confirm reply, and by a request failure.
                    btsuretoout.setEnabled(false);
                    AlertDialog.Builder builder = new AlertDialog.Builder(SureOutMoneyActivity.this);
                    View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.outmoney_dialog, null);
                    builder.setView(view)
                            .setCancelable(false);
                    TextView tvmoney = (TextView) view.findViewById(R.id.tvmoney);
                    tvmoney.setText("￥" + moutcount);
                    final EditText etpaypass = (EditText) view.findViewById(R.id.etpaypass);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The confirm request sends the raw text of the amount field, while
                            // the dialog shows the formatted moutcount.
                            String money = etoutmoney.getText().toString();
                            String pass = etpaypass.getText().toString();
                            String url = "https://api.shop.example/business/api/v2.1/wallet/confirm_withdraw";
                            LiteHttp litehttp = LiteHttp.newApacheHttpClient(null);
                            Gson gson = new Gson();
                            JsonObject params = gson.toJsonTree(getparams()).getAsJsonObject();
                            params.addProperty("account_id", getAccount_id());
                            // pay_fee is the fee string from the most recent successful check.
                            params.addProperty("pay_fee", payfee);
                            params.addProperty("withdraw_money", money);
                            params.addProperty("withdraw_way", 1);
                            params.addProperty("pay_password", pass);
                            litehttp.executeAsync(new StringRequest(url)
                                    .setHttpBody(new JsonBody(params))
                                    .setMethod(HttpMethods.Post).addHeader("Content-Type", "application/json")
                                    .setHttpListener(new HttpListener<String>() {
                                        @Override
                                        public void onSuccess(String data, Response<String> response) {
                                            // Re-enabled before the code is read, so every reply
                                            // path leaves the button usable.
                                            btsuretoout.setEnabled(true);
                                            // The confirm reply is read on its own; the bound
                                            // accounts in aliData stay.
                                            AlicountBean aliBean = gson.fromJson(data, AlicountBean.class);
                                            String code = aliBean.getError_code();
                                            // "100" shows the server text and closes the screen.
                                            // 814 and 401 open the pay-password and login screens,
                                            // and any other code shows the server text.
                                            if (code.equals("100")) {
                                                Toast.makeText(SureOutMoneyActivity.this, aliBean.getError_text(), Toast.LENGTH_SHORT).show();
                                                finish();
                                            } else if (code.equals("814")) {
                                                Intent mIntent = new Intent(getApplicationContext(), SetPayPsActivity.class);
                                                startActivity(mIntent);
                                                btsuretoout.setEnabled(true);
                                            } else if (code.equals("401")) {
                                                Intent mIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(mIntent);
                                                btsuretoout.setEnabled(true);
                                            } else {
                                                btsuretoout.setEnabled(true);
                                                Toast.makeText(SureOutMoneyActivity.this, aliBean.getError_text(), Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onFailure(HttpException e, Response<String> response) {
                                            // A transport failure re-enables the button and shows
                                            // a generic busy message.
                                            super.onFailure(e, response);
                                            btsuretoout.setEnabled(true);
                                            Toast.makeText(SureOutMoneyActivity.this, "服务器繁忙！", Toast.LENGTH_SHORT).show();
                                        }
                                    }));

                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            btsuretoout.setEnabled(true);
                        }
                    });
                    builder.create().show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if ("index".equals(index)) {
            finish();
        } else {
            finish();
        }
    }


    public class OutMoneyBean {
        int account_id;
        String phone, withdraw_money, password;
        int withdraw_way;

        public OutMoneyBean(int account_id, String phone, String withdraw_money, int withdraw_way, String password) {
            this.account_id = account_id;
            this.phone = phone;
            this.withdraw_money = withdraw_money;
            this.withdraw_way = withdraw_way;
            this.password = password;
        }
    }

    public class AliList {
        int account_id;

        public AliList(int account_id) {
            this.account_id = account_id;
        }
    }
}
