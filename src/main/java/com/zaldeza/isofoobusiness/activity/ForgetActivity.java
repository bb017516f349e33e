/*
 * Runs a password-reset screen. The phone field is prefilled from the base activity. A code
 * request is posted to the SMS endpoint, then the phone, code and new password are posted together
 * to the reset endpoint. initView must run before initAction because every listener reads the view
 * fields it assigns. Both code-request handlers share one TimeCount, which on a successful reply
 * locks the code button for sixty seconds. A successful reset opens LoginActivity and closes this
 * screen; any other reply only shows the server's error text.
 */
package com.zaldeza.isofoobusiness.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

public class ForgetActivity extends MyBaseActivity {
    private ImageView back;
    private EditText writephone;
    private EditText writecode;
    private EditText writepassword;
    private Button getcode;
    /**
     * Sixty-second countdown built in initView; both code-request paths start it only after the
     * server answers with code "100".
     */
    private TimeCount time;
    private Button save;
    /**
     * Second trigger for a code request; its handler matches getcode's except that it sends
     * getType 1 instead of 0.
     */
    private TextView tvgetvoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_ps);
        // initView has to come first, since initAction attaches listeners to the fields it fills
        // and would otherwise dereference null views.
        initView();
        initAction();
    }

    private void initView() {
        back = (ImageView)findViewById(R.id.back);
        writephone = (EditText)findViewById(R.id.writephone);
        writecode = (EditText)findViewById(R.id.writecode);
        writepassword = (EditText)findViewById(R.id.writepassword);
        time = new TimeCount(60000, 1000);
        getcode = (Button)findViewById(R.id.getcode);
        save = (Button)findViewById(R.id.btsave);
        tvgetvoice = (TextView)findViewById(R.id.tvgetvoice);
        // Prefills the number from the base activity, so the user normally only edits it when
        // resetting for a different phone.
        writephone.setText(getPhone());
    }

    private void initAction() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        writephone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                }else{
                    // Runs only when the field loses focus and only shows a toast; a number of any
                    // length can still reach the buttons, where PhoneUtil or checkEdit decide.
                    if(writephone.getText().toString().trim().length()!=11){
                        Toast.makeText(ForgetActivity.this,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        getcode.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // Gate for the request: an invalid number shows a toast and nothing is sent.
                if(!PhoneUtil.isMobileNO(writephone.getText().toString())){
                    Toast.makeText(ForgetActivity.this,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
                }else{
                    // The request is built only when ClickUtil.isFastClick returns false, so a
                    // click it reports as fast is dropped silently.
                    if (!ClickUtil.isFastClick()){
                        String url = "https://api.merchant.example/api/v1.0/sms/getCode";
                        String phone = writephone.getText().toString();
                        LiteHttp litehttp= LiteHttp.newApacheHttpClient(null);
                        final Gson gson = new Gson();
                        // The base activity's getparams object is serialized to a JSON object and
                        // the request fields are added on top; addProperty replaces any key of the
                        // same name already present.
                        JsonObject params = gson.toJsonTree(getparams()).getAsJsonObject();
                        params.addProperty("phone", phone);
                        params.addProperty("verify_type", 2);
                        params.addProperty("getType",0);
                        litehttp.executeAsync(new StringRequest(url).setHttpBody(new JsonBody(params)).setMethod(HttpMethods.Post).addHeader("Content-Type", "application/json").setHttpListener(new HttpListener<String>() {
                            @Override
                            public void onSuccess(String s, Response<String> r) {
                                CityBean bean = gson.fromJson(s,CityBean.class);
                                // Error code "100" is the only reply treated as success;
                                // getError_code is called on the bean directly, so a reply without
                                // that field throws here.
                                if (bean.getError_code().equals("100")){
                                    Toast.makeText(ForgetActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
                                    // Starting the timer fires onTick at once, which makes getcode
                                    // unclickable until onFinish; the background swap marks the
                                    // locked state.
                                    time.start();
                                    getcode.setBackground(getResources().getDrawable(R.drawable.yanzheng_btn));
                                }else {
                                    Toast.makeText(ForgetActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }) );
                    }
                }
            }
        });
        // Same request as getcode with getType 1. A successful reply here also starts the shared
        // countdown on getcode, not on this view.
        tvgetvoice.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                if(!PhoneUtil.isMobileNO(writephone.getText().toString())){
                    Toast.makeText(ForgetActivity.this,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
                }else{
                    if (!ClickUtil.isFastClick()){
                        String url = "https://api.merchant.example/api/v1.0/sms/getCode";
                        String phone = writephone.getText().toString();
                        LiteHttp litehttp= LiteHttp.newApacheHttpClient(null);
                        final Gson gson = new Gson();
                        JsonObject params = gson.toJsonTree(getparams()).getAsJsonObject();
                        params.addProperty("phone", phone);
                        params.addProperty("verify_type", 2);
                        params.addProperty("getType",1);
                        litehttp.executeAsync(new StringRequest(url).setHttpBody(new JsonBody(params)).setMethod(HttpMethods.Post).addHeader("Content-Type", "application/json").setHttpListener(new HttpListener<String>() {
                            @Override
                            public void onSuccess(String s, Response<String> r) {
                                CityBean bean = gson.fromJson(s,CityBean.class);
                                if (bean.getError_code().equals("100")){
                                    Toast.makeText(ForgetActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
                                    time.start();
                                    getcode.setBackground(getResources().getDrawable(R.drawable.yanzheng_btn));
                                }else {
                                    Toast.makeText(ForgetActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }) );
                    }
                }
            }
        });
        writepassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                }else{
                    // Only warns when focus leaves the field; checkEdit tests for emptiness alone,
                    // so a three-character password still reaches setdata.
                    if(writepassword.getText().toString().trim().length()<6){
                        Toast.makeText(ForgetActivity.this, "密码不能小于6位", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setdata runs only when checkEdit reports every field filled; the request carries
                // the untrimmed texts.
                if (checkEdit()) {
                    setdata();
                }
            }
        });
    }

    /**
     * Sends phone, code and new password to the reset endpoint. The reply is handled in onSuccess
     * only; no failure handler is set on this request.
     */
    protected void setdata() {
        String url = "https://api.merchant.example/api/v1.0/users/forget_password";
        String phone = writephone.getText().toString();
        String code = writecode.getText().toString();
        String password = writepassword.getText().toString();
        LiteHttp litehttp= LiteHttp.newApacheHttpClient(null);
        final Gson gson = new Gson();
        JsonObject params = gson.toJsonTree(getparams()).getAsJsonObject();
        params.addProperty("phone", phone);
        params.addProperty("verify_code", code);
        params.addProperty("password", password);
        params.addProperty("account_type", 2);

        litehttp.executeAsync(new StringRequest(url).setHttpBody(new JsonBody(params)).setMethod(HttpMethods.Post).addHeader("Content-Type", "application/json").setHttpListener(new HttpListener<String>() {
            @Override
            public void onSuccess(String s, Response<String> r) {
                Gson gson = new Gson();
                CityBean bean = gson.fromJson(s, CityBean.class);
                // The constant comes first, so a reply with a null error code falls into the else
                // branch instead of throwing.
                if ("100".equals(bean.getError_code())) {
                    Toast.makeText(ForgetActivity.this,bean.getError_text(),Toast.LENGTH_SHORT).show();
                    // After a successful reset the user is sent to LoginActivity, and finish
                    // removes this screen from the back stack.
                    Intent intent = new Intent(ForgetActivity.this,LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(ForgetActivity.this,bean.getError_text(),Toast.LENGTH_SHORT).show();
                }
            }
        }) );
    }

    /**
     * Countdown that drives getcode's label and clickability; one instance is reused, so each
     * successful request restarts the same timer.
     */
    class TimeCount extends CountDownTimer {
        public  TimeCount(long millisInFuture,long countDownInterval) {
            super(millisInFuture,countDownInterval);
        }
        @SuppressLint("NewApi")
        @Override
        public void onFinish() {
            // At the end the button becomes clickable again with its normal background and a retry
            // label.
            getcode.setText("重新验证");
            getcode.setClickable(true);
            getcode.setBackground(getResources().getDrawable(R.drawable.sign_btn));
        }
        @Override
        public void onTick(long millisUntilFinished) {
            getcode.setClickable(false);
            // Whole seconds left come from integer division, e.g. 45300 ms gives 45300 / 1000 =
            // 45.
            getcode.setText(millisUntilFinished / 1000 + "秒后重发");
        }
    }
    /**
     * Checks the phone, the code and the password in that order. Only the first empty field gets a
     * toast, and a field holding only spaces counts as empty because of trim.
     */
    private boolean checkEdit() {
        boolean flag = false;
        if (writephone.getText().toString().trim().equals("")) {
            Toast.makeText(ForgetActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else if (writecode.getText().toString().trim().equals("")) {
            Toast.makeText(ForgetActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
        } else if (writepassword.getText().toString().trim().equals("")) {
            Toast.makeText(ForgetActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }
}
