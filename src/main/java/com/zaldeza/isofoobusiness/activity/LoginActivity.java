/*
 * Checks the phone and password locally, then posts them with account type 2 on top of the
 * inherited getparams() body. On error code 100 it saves the account id, phone, token and balance
 * to the UserInfo preferences and copies the dispatch setting into MyApp.dispatchon. When
 * MyApp.loginpage is "1" it clears that flag and opens MainActivity before finishing. Any other
 * code only shows the server text, and the screen stays open for another try.
 */
package com.zaldeza.isofoobusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.LoginBean;
import com.zaldeza.isofoobusiness.utils.PhoneUtil;
import com.zaldeza.isofoobusiness.utils.SharedPreferencesUtil;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

/**
 * Login with phone and password. Stores the account in "UserInfo" and goes back to the screen
 * that opened it (with "phone" as the result when it was started for one), or to the main
 * screen after a logout.
 */
public class LoginActivity extends MyBaseActivity {
    private EditText setphone;
    private EditText setpassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setphone = (EditText) findViewById(R.id.setphone);
        setpassword = (EditText) findViewById(R.id.setpassword);
        Button btlogin = (Button) findViewById(R.id.btlogin);
        TextView forgetps = (TextView) findViewById(R.id.forgetps);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        forgetps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgetActivity.class));
            }
        });
        btlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is checked as typed but trimmed when sent, so surrounding spaces are
                // seen by the check.
                if (!PhoneUtil.isMobileNO(setphone.getText().toString())) {
                    Toast.makeText(LoginActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else if (setpassword.getText().toString().length() == 0) {
                    Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    login();
                }
            }
        });
    }

    private void login() {
        String url = "https://api.merchant.example/api/v1.0/users/login";
        final Gson gson = new Gson();
        JsonObject params = gson.toJsonTree(getparams()).getAsJsonObject();
        params.addProperty("phone", setphone.getText().toString().trim());
        params.addProperty("password", setpassword.getText().toString());
        // account_type is fixed at 2 for every login from this screen; the user does not choose
        // it.
        params.addProperty("account_type", 2);
        MyApp.liteHttp.executeAsync(new StringRequest(url).setHttpBody(new JsonBody(params))
                .setMethod(HttpMethods.Post).addHeader("Content-Type", "application/json")
                .setHttpListener(new HttpListener<String>() {
                    @Override
                    public void onSuccess(String data, Response<String> response) {
                        LoginBean bean = gson.fromJson(data, LoginBean.class);
                        // Comparing from the literal side means a missing error_code counts as
                        // failure instead of throwing.
                        if (!"100".equals(bean.getError_code())) {
                            Toast.makeText(LoginActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        LoginBean.Data user = bean.getData();
                        // account_id is stored as an int while the other values are strings;
                        // readers of UserInfo must use the matching getter type for each key.
                        SharedPreferencesUtil.putSharePreInt(LoginActivity.this, "UserInfo", "account_id", user.getAccount_id());
                        SharedPreferencesUtil.putSharePreString(LoginActivity.this, "UserInfo", "phone", user.getPhone());
                        SharedPreferencesUtil.putSharePreString(LoginActivity.this, "UserInfo", "user_token", user.getUser_token());
                        SharedPreferencesUtil.putSharePreString(LoginActivity.this, "UserInfo", "balance", user.getBalance());
                        // Stored on MyApp rather than in the UserInfo preferences.
                        MyApp.dispatchon = user.getDispatch_set();
                        // The flag is cleared before MainActivity is started, so it fires only
                        // once; a later login with the flag unset just returns to its caller.
                        if ("1".equals(MyApp.loginpage)) {
                            MyApp.loginpage = null;
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        }
                        // The result is set even when MainActivity was opened; a caller that used
                        // startActivityForResult gets the phone, and other callers never see it.
                        setResult(RESULT_OK, new Intent().putExtra("phone", user.getPhone()));
                        finish();
                    }

                    @Override
                    public void onFailure(HttpException e, Response<String> response) {
                        // Transport failures show a generic busy message and leave both fields
                        // filled for another try.
                        Toast.makeText(LoginActivity.this, "服务器繁忙", Toast.LENGTH_SHORT).show();
                    }
                }));
    }
}
