/*
 * Splash screen that waits two seconds and then routes the user. On a first launch it clears the
 * first-run flag in the sp_user preferences and opens NewcomerActivity. Without a network
 * connection it opens NetLostActivity. Otherwise it posts the common parameters plus account_id to
 * the init endpoint. Error code 610 or 611 shows one of two update dialogs, and 100 stores the
 * dispatch setting in MyApp before opening MainActivity. Any other code, or a failed request, also
 * goes to MainActivity. Every exit finishes this screen except the update button of the 610
 * dialog.
 */
package com.zaldeza.isofoobusiness.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.InitBean;
import com.zaldeza.isofoobusiness.utils.SharedPreferencesUtil;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

public class SplashActivity extends MyBaseActivity {

    /**
     * Application instance, kept so that accepting an update can set the download flag on it.
     */
    MyApp app;
    String phone;
    int accountid = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        app = (MyApp) getApplication();
        // The sp_user preferences file holds the first-run flag that is read and cleared below.
        final SharedPreferencesUtil util = new SharedPreferencesUtil(this, "sp_user");
        // Created on the main thread, so the routing runs there once the 2000 ms delay has passed.
        new Handler().postDelayed(new Runnable() {
            public void run() {

                /**
                 * 延时跳转的逻辑
                 */
                if (util.isFirst()) {
                    // Cleared before leaving, so the next launch skips the intro and goes to the
                    // network check.
                    util.setFirst(false);
                    Intent intent = new Intent(SplashActivity.this, NewcomerActivity.class);
                    startActivity(intent);
                    finish();

                } else {
                    // The network check runs only on launches after the first one; an offline user
                    // sees a toast and then NetLostActivity.
                    if (!network()) {
                        Toast.makeText(SplashActivity.this, "网络不给力哦", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(SplashActivity.this,
                                NetLostActivity.class);
                        startActivity(intent);
                        finish();

                    } else {
                        String url = "https://api.shopservice.example/api/v1.0/app/init_app";
                        final LiteHttp litehttp = LiteHttp
                                .newApacheHttpClient(null);
                        final Gson gson = new Gson();
                        // Starts from the shared parameter object returned by getparams and adds
                        // account_id, so the body is that object's JSON fields plus one more.
                        JsonObject params = gson.toJsonTree(getparams())
                                .getAsJsonObject();

                        params.addProperty("account_id", getAccount_id());


                        litehttp.executeAsync(new StringRequest(url)
                                .setHttpBody(new JsonBody(params))
                                .setMethod(HttpMethods.Post)
                                .addHeader("Content-Type", "application/json")
                                .setHttpListener(new HttpListener<String>() {
                                    @Override
                                    public void onSuccess(String data,
                                                          Response<String> response) {
                                        InitBean bean = gson.fromJson(data,
                                                InitBean.class);
                                        // 610 opens the dialog whose cancel button still continues
                                        // to MainActivity.
                                        if (bean.getError_code().equals("610")) {
                                            showUpdateDialog1();
                                        } else if (bean.getError_code().equals(
                                                "611")) {
                                            // 611 opens the dialog whose cancel button closes the
                                            // splash without opening MainActivity.
                                            showUpdateDialog();
                                        } else if (bean.getError_code().equals(
                                                "100")) {
                                            // Only code 100 writes MyApp.dispatchon; every other
                                            // code leaves that static at its earlier value.
                                            MyApp.dispatchon = bean.getData()
                                                    .getDispatch_set();
                                            Intent intent = new Intent(
                                                    SplashActivity.this,
                                                    MainActivity.class);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            // Codes other than 610, 611 and 100 still enter the
                                            // app, just without updating the dispatch setting.
                                            Intent intent = new Intent(
                                                    SplashActivity.this,
                                                    MainActivity.class);
                                            startActivity(intent);
                                            finish();

                                        }

                                    }

                                    @Override
                                    public void onFailure(HttpException e,
                                                          Response<String> response) {
                                        // A failed init request does not block entry: after the
                                        // toast, the user still reaches MainActivity.
                                        Toast.makeText(SplashActivity.this, "服务器繁忙",
                                                Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(
                                                SplashActivity.this,
                                                MainActivity.class);
                                        startActivity(intent);
                                        finish();

                                    }

                                }));
                    }
                }

            }
        }, 2000);
    }

    /**
     * 显示版本更新
     */
    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View llv = LayoutInflater.from(this).inflate(
                R.layout.activity_update, null);
        // Not cancelable, so back or an outside tap cannot dismiss it and one of the two buttons
        // must be chosen.
        builder.setView(llv).setCancelable(false);
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent it = new Intent(SplashActivity.this,
                        NotificationUpdateActivity.class);
                startActivity(it);
                finish();
                // Set after the update screen is started and the splash is finished; the flag is
                // stored on the MyApp instance.
                app.setDownload(true);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel ends the splash without starting any other screen.
                finish();

            }
        });
        builder.show();
    }

    private void showUpdateDialog1() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View llv = LayoutInflater.from(this).inflate(
                R.layout.activity_update, null);
        builder.setView(llv).setCancelable(false);
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent it = new Intent(SplashActivity.this,
                        NotificationUpdateActivity.class);
                startActivity(it);
                // Unlike showUpdateDialog, the splash is not finished here, so it stays beneath
                // the update screen.
                app.setDownload(true);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining this update continues into the app as a normal start would.
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        builder.show();
    }

}
