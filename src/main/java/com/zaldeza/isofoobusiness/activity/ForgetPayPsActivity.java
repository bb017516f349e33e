/*
 * Runs a screen that resets the wallet payment password. The shown phone is read-only text copied
 * from the base activity's getPhone. A code is requested for that number, and the new password,
 * its repeat and the code are then posted to the pay-password endpoint. initview must run before
 * initAction, since the listeners use its fields. Here the code button starts its countdown before
 * the request is sent. Each of the three requests reports transport failures through onFailure,
 * and a successful save just closes the screen.
 */
package com.zaldeza.isofoobusiness.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.bean.CityBean;
import com.zaldeza.isofoobusiness.utils.ClickUtil;
import com.zaldeza.isofoobusiness.utils.PhoneUtil;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

public class ForgetPayPsActivity extends MyBaseActivity {

    private ImageView back;
    private EditText  etsetpassword;
    private Button btsend;
    private EditText etsetnextpassword;
    private EditText etcode;
    private Button btgetcode;
    /**
     * Despite its prefix this is a TextView holding the number from getPhone; checkEdit and the
     * phone check read it, while the requests send getPhone directly.
     */
    private TextView  etsetphone;
    /**
     * Sixty-second countdown from initview; only btgetcode starts it.
     */
    private TimeCount time;
    private TextView tvgetvoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pay_ps);
        initview();
        initAction();
    }

    private void initAction() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btgetcode.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // Validates the displayed text, which initview copied from getPhone, so it tests
                // the same number the request sends.
                if(!PhoneUtil.isMobileNO(etsetphone.getText().toString())){
                    Toast.makeText(ForgetPayPsActivity.this,"手机号非法",Toast.LENGTH_SHORT).show();
                }else{
                    if(!ClickUtil.isFastClick()){
                    // The countdown starts before the request, so the button stays locked for
                    // sixty seconds even if the server rejects the request or it fails.
                    time.start();
                    btgetcode.setBackground(getResources().getDrawable(R.drawable.yanzheng_btn));
                    String url = "https://api.merchant.example/api/v1.0/sms/getCode";
                    LiteHttp litehttp= LiteHttp.newApacheHttpClient(null);
                    final Gson gson = new Gson();
                    JsonObject params = gson.toJsonTree(getparams()).getAsJsonObject();
                    params.addProperty("phone", getPhone());
                    params.addProperty("verify_type", 5);
                    params.addProperty("getType",0);
                    litehttp.executeAsync(new StringRequest(url).setHttpBody(new JsonBody(params)).setMethod(HttpMethods.Post).addHeader("Content-Type", "application/json").setHttpListener(new HttpListener<String>() {
                        @Override
                        public void onSuccess(String s, Response<String> r) {
                            Gson gson = new Gson();
                            CityBean bean = gson.fromJson(s, CityBean.class);
                            // Both branches show the server's text; the error code only decides
                            // which branch runs.
                            if (bean.getError_code().equals("100")) {
                                Toast.makeText(ForgetPayPsActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ForgetPayPsActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        // Transport errors end here; super.onFailure runs the library's default
                        // handling before the generic failure toast.
                        @Override
                        public void onFailure(HttpException e, Response<String> r) {
                            super.onFailure(e, r);
                            Toast.makeText(ForgetPayPsActivity.this,"请求失败！",Toast.LENGTH_SHORT).show();
                        }
                    }));
                }
                }
            }
        });
        // This path skips the phone check and does not start the countdown; it sends the same
        // request with getType 1.
        tvgetvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtil.isFastClick()){
                    String url = "https://api.merchant.example/api/v1.0/sms/getCode";
                    LiteHttp litehttp= LiteHttp.newApacheHttpClient(null);
                    final Gson gson = new Gson();
                    JsonObject params = gson.toJsonTree(getparams()).getAsJsonObject();
                    params.addProperty("phone", getPhone());
                    params.addProperty("verify_type", 5);
                    params.addProperty("getType",1);
                    litehttp.executeAsync(new StringRequest(url).setHttpBody(new JsonBody(params)).setMethod(HttpMethods.Post).addHeader("Content-Type", "application/json").setHttpListener(new HttpListener<String>() {
                        @Override
                        public void onSuccess(String s, Response<String> r) {
                            Gson gson = new Gson();
                            CityBean bean = gson.fromJson(s, CityBean.class);
                            if (bean.getError_code().equals("100")) {
                                Toast.makeText(ForgetPayPsActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ForgetPayPsActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, Response<String> r) {
                            super.onFailure(e, r);
                            Toast.makeText(ForgetPayPsActivity.this,"请求失败！",Toast.LENGTH_SHORT).show();
                        }
                    }));
                }
            }
        });
        btsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkEdit()){
                    // The two password texts are compared untrimmed, so "1234 " and "1234" count
                    // as different even though both pass checkEdit.
                    if(!etsetpassword.getText().toString().equals(etsetnextpassword.getText().toString())){
                        Toast.makeText(ForgetPayPsActivity.this,"两次密码不一致！",Toast.LENGTH_SHORT).show();
                    }else {
                        sendpost();
                    }
                }
            }
        });
    }

    /**
     * Posts account id, phone, both password entries and the code. The server receives the repeat
     * entry as well, even though it was already compared above.
     */
    protected void sendpost() {
        String url = "https://api.merchant.example/business/api/v2.1/wallet/set_pay_password";
        LiteHttp litehttp = LiteHttp.newApacheHttpClient(null);
        final Gson gson = new Gson();
        String password = etsetpassword.getText().toString();
        String code = etcode.getText().toString();
        String nextpassword = etsetnextpassword.getText().toString();
        JsonObject params = gson.toJsonTree(getparams()).getAsJsonObject();
        params.addProperty("account_id", getAccount_id());
        params.addProperty("phone", getPhone());
        params.addProperty("pay_password", password);
        params.addProperty("pay_password_again", nextpassword);
        params.addProperty("verify_code", code);
        params.addProperty("verify_type", 5);

        litehttp.executeAsync(new StringRequest(url).setHttpBody(new JsonBody(params)).setMethod(HttpMethods.Post).addHeader("Content-Type", "application/json").setHttpListener(new HttpListener<String>() {
            @Override
            public void onSuccess(String s, Response<String> r) {
                // Reuses the Gson created in sendpost; the closure can capture it because it is
                // final.
                CityBean bean = gson.fromJson(s, CityBean.class);
                if (bean.getError_code().equals("100")) {
                    Toast.makeText(ForgetPayPsActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
                    // On success only this screen closes, returning to whatever screen opened it.
                    finish();
                } else {
                    Toast.makeText(ForgetPayPsActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, Response<String> r) {
                super.onFailure(e, r);
                Toast.makeText(ForgetPayPsActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
            }
        }));
    }

    private void initview() {
        back = (ImageView)findViewById(R.id.back);
        etsetphone = (TextView)findViewById(R.id.setphone);
        etsetphone.setText(getPhone());
        etsetpassword = (EditText)findViewById(R.id.writepassword);
        etsetnextpassword = (EditText)findViewById(R.id.setnextpassword);
        etcode = (EditText)findViewById(R.id.writecode);
        btgetcode = (Button)findViewById(R.id.getcode);
        btsend = (Button)findViewById(R.id.btsend);
        time = new TimeCount(60000, 1000);
        tvgetvoice = (TextView)findViewById(R.id.tvgetvoice);
    }

    /**
     * Checks the phone, the password, the confirmation and the code in that order. It stops at the
     * first blank field and shows one toast; trimmed whitespace counts as blank.
     */
    private boolean checkEdit() {
        boolean flag = false;
        if (etsetphone.getText().toString().trim().equals("")) {
            Toast.makeText(ForgetPayPsActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else if (etsetpassword.getText().toString().trim().equals("")) {
            Toast.makeText(ForgetPayPsActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (etsetnextpassword.getText().toString().trim().equals("")) {
            Toast.makeText(ForgetPayPsActivity.this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (etcode.getText().toString().trim().equals("")) {
            Toast.makeText(ForgetPayPsActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }
    /**
     * Countdown that drives btgetcode's label, clickability and background between a code request
     * and the end of the sixty seconds.
     */
    class TimeCount extends CountDownTimer {
        public  TimeCount(long millisInFuture,long countDownInterval) {
            super(millisInFuture,countDownInterval);
        }
        @SuppressLint("NewApi")
        @Override
        public void onFinish() {
            btgetcode.setText("重新验证");
            btgetcode.setClickable(true);
            btgetcode.setBackground(getResources().getDrawable(R.drawable.sign_btn));
        }
        @Override
        public void onTick(long millisUntilFinished) {
            btgetcode.setClickable(false);
            // Every tick also sets the locked background again, alongside the one set at click
            // time; onFinish restores the normal one.
            btgetcode.setBackgroundResource(R.drawable.yanzheng_btn);
            // E.g. 12800 ms left gives 12800 / 1000 = 12 in the label.
            btgetcode.setText(millisUntilFinished / 1000 + "秒后重发");
        }
    }

}
