/*
 * Settings screen for a merchant account. On create it builds a main-thread Handler, asks the
 * server for the account's setting state, binds the views and attaches click listeners. The
 * setting reply fills voicestatus, source_from and dispatch_set, and messages 102 to 104 tell the
 * Handler to redraw the voice switch, the dispatch switch and the invite row from those fields. A
 * switch tap flips the local field and icon first, then posts the new value. Other rows start
 * activities, open the dialer, clear the cache, check for an app update or log out. Requests run
 * asynchronously through LiteHttp, POST bodies start from getparams(), and each JSON reply is
 * parsed with Gson into a bean whose error code picks the branch.
 */
package com.zaldeza.isofoobusiness.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.CityBean;
import com.zaldeza.isofoobusiness.bean.VoiceBean;
import com.zaldeza.isofoobusiness.utils.DataCleanManager;
import com.zaldeza.isofoobusiness.utils.SharedPreferencesUtil;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

public class SettingActivity extends MyBaseActivity {

    private ImageView back;
    private LinearLayout lvchangeps;
    private TextView tvinvite;
    private LinearLayout lvcallus;
    private ImageView ivvoice;
    private LinearLayout lvcleardata;
    private TextView tvdata;
    private Button btoutlogin;
    /**
     * Created in updatedata so that network callbacks can hand UI work to it. It must exist before
     * any reply arrives, which is why onCreate builds it before starting the setting request.
     */
    private Handler mHandler;
    /**
     * Last parsed setting-init reply. Only getvoicedata assigns it, and the click handlers read
     * the copied fields, not this object.
     */
    private VoiceBean bean;
    /**
     * Voice switch state as the server string "1" or "0". It stays null until the setting reply
     * arrives.
     */
    private String voicestatus;
    private LinearLayout lupdate;
    /**
     * Assigned only when the user accepts the update dialog.
     */
    MyApp app;
    private TextView vision;
    private ImageView ivright;
    /**
     * Invite value from the server. When it is null or empty, the invite row opens
     * SetInviteActivity; otherwise it is dialled as a phone number.
     */
    private String source_from;
    private LinearLayout changepayps;
    private ImageView ivdispatch;
    /**
     * Uses the same "1"/"0" convention as voicestatus, and every change is mirrored into
     * MyApp.dispatchon.
     */
    private String dispatch_set;
    private LinearLayout lexplain;
    private LinearLayout lwomen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // updatedata must run before getvoicedata so that mHandler exists when the reply posts
        // messages, and initview must run before initAction because the listeners go on the views
        // it looks up. The Handler only processes messages after onCreate returns, so every view
        // is bound by then.
        updatedata();
        getvoicedata();
        initview();
        initAction();
    }

    /**
     * The update, dispatch and voice controls check network() first and only show a toast when
     * offline. Logout posts without that check.
     */
    private void initAction() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        changepayps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, ChangePayPsActivity.class);
                startActivity(intent);
            }
        });
        lupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!network()) {
                    Toast.makeText(SettingActivity.this, "网络不给力哦", Toast.LENGTH_SHORT).show();
                } else {
                    //请求版本的接口
                    String url = "https://api.merchant-service.example/api/v1.0/app/check_version";
                    // This click builds a fresh LiteHttp client each time rather than using the
                    // shared MyApp.liteHttp that the other requests in this class use.
                    final LiteHttp litehttp = LiteHttp.newApacheHttpClient(null);
                    final Gson gson = new Gson();
                    // The body holds only the common parameters from getparams(), and the reply is
                    // read as a CityBean.
                    JsonObject jsonParam = gson.toJsonTree(getparams()).getAsJsonObject();
                    litehttp.executeAsync(new StringRequest(url)
                            .setHttpBody(new JsonBody(jsonParam))
                            .setMethod(HttpMethods.Post)
                            .addHeader("Content-Type", "application/json")
                            .setHttpListener(new HttpListener<String>() {
                                @Override
                                public void onSuccess(String data, Response<String> response) {
                                    CityBean bean = gson.fromJson(data, CityBean.class);
                                    String text = bean.getError_text();
                                    // Only error code "610" opens the update dialog. Any other
                                    // code, such as "100", just shows the server's error text as a
                                    // toast.
                                    if ("610".equals(bean.getError_code())){
                                        //弹出更新版本的对话框
                                        showUpdateDialog();
                                    } else {
                                        Toast.makeText(SettingActivity.this, text, Toast.LENGTH_SHORT).show();
                                    }

                                }
                            })
                    );
                }
            }
        });
        ivdispatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!network()) {
                    Toast.makeText(SettingActivity.this, "网络不给力哦", Toast.LENGTH_SHORT).show();
                } else {
                    // Only the values "1" and "0" flip the switch; any other server value, or none
                    // before the settings load or after it failed, leaves the click with no
                    // effect. The local state, icon and MyApp.dispatchon change before the server
                    // confirms, so a failed post leaves the UI showing the new value.
                    if ("1".equals(dispatch_set)) {
                        ivdispatch.setImageResource(R.drawable.no);
                        dispatch_set = "0";
                        postdispatchstatus(dispatch_set);
                        MyApp.dispatchon = "0";
                    } else if ("0".equals(dispatch_set)) {
                        ivdispatch.setImageResource(R.drawable.yes);
                        dispatch_set = "1";
                        postdispatchstatus(dispatch_set);
                        MyApp.dispatchon = "1";
                    }
                }
            }
        });
        ivvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!network()) {
                    Toast.makeText(SettingActivity.this, "网络不给力哦", Toast.LENGTH_SHORT).show();
                } else {
                    // As with the dispatch switch, only "1" or "0" toggles. The new value goes to
                    // the icon and to the "setting" preferences as the int 0 or 1 before the
                    // server replies, and nothing in poststatus reverts it.
                    if ("1".equals(voicestatus)) {
                        ivvoice.setImageResource(R.drawable.no);
                        voicestatus = "0";
                        poststatus(voicestatus);
                        SharedPreferencesUtil.putSharePreInt(getApplicationContext(), "setting", "voicestatus", 0);
                    } else if ("0".equals(voicestatus)) {
                        ivvoice.setImageResource(R.drawable.yes);
                        voicestatus = "1";
                        poststatus(voicestatus);
                        SharedPreferencesUtil.putSharePreInt(getApplicationContext(), "setting", "voicestatus", 1);
                    }
                }
            }
        });
        tvinvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no source_from, the row opens SetInviteActivity for a result under request
                // code 110, which onActivityResult reads back. With a value, it goes into a tel:
                // URI and the dialer opens prefilled, without placing a call.
                if (source_from == null || source_from.equals("")){
                    Intent intent = new Intent(SettingActivity.this, SetInviteActivity.class);
                    startActivityForResult(intent, 110);
                } else {
                    Uri uri = Uri.parse("tel:" + source_from);
                    Intent it = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(it);
                }
            }
        });
        lvcleardata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size is not measured again after clearing. Message 101 makes the Handler
                // write the fixed text "0.00KB", and the message's object is ignored.
                DataCleanManager.clearAllCache(getApplicationContext());
                Toast.makeText(SettingActivity.this, "清除缓存成功！", Toast.LENGTH_SHORT).show();
                mHandler.obtainMessage(101, "0.00KB").sendToTarget();
            }
        });
        lvcallus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, so the user still
                // has to start the call.
                Uri uri = Uri.parse("tel:4000123456");
                Intent it = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(it);
            }
        });
        lvchangeps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, ChangePsActivity.class);
                startActivity(intent);
            }
        });
        lexplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, TransportExplainActivity.class);
                startActivity(intent);
            }
        });
        lwomen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, AboutusActivity.class);
                startActivity(intent);
            }
        });

        btoutlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://api.merchant-service.example/api/v1.0/users/exit_login";
                final LiteHttp litehttp = LiteHttp.newApacheHttpClient(null);
                final Gson gson = new Gson();
                // Logout sends getparams() plus the account_id and phone supplied by the base
                // class.
                JsonObject jsonParam = gson.toJsonTree(getparams()).getAsJsonObject();
                jsonParam.addProperty("account_id", getAccount_id());
                jsonParam.addProperty("phone", getPhone());
                litehttp.executeAsync(new StringRequest(url)
                        .setHttpBody(new JsonBody(jsonParam))
                        .setMethod(HttpMethods.Post)
                        .addHeader("Content-Type", "application/json")
                        .setHttpListener(new HttpListener<String>() {
                            @Override
                            public void onSuccess(String data, Response<String> response) {
                                Gson gson = new Gson();
                                CityBean bean = gson.fromJson(data, CityBean.class);
                                // On code "100", the "UserInfo" and "Info" preferences are
                                // deleted, and only after that is account_id written back as -1
                                // under "UserInfo". The login screen then opens, MyApp.loginpage
                                // is set to "1" and this activity finishes. Any other code leaves
                                // the stored data untouched and only shows the server text.
                                if (bean.getError_code().equals("100")) {
                                    SharedPreferencesUtil.delete(SettingActivity.this, "UserInfo");
                                    SharedPreferencesUtil.delete(SettingActivity.this, "Info");
                                    SharedPreferencesUtil.putSharePreInt(getApplicationContext(), "UserInfo", "account_id", -1);
                                    Toast.makeText(SettingActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    MyApp.loginpage = "1";
                                    finish();
                                } else {
                                    Toast.makeText(SettingActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                );
            }
        });
    }

    /**
     * Looks up each view by id and fills in the version label and cache size. The invite text and
     * switch icons are set later by the Handler.
     */
    private void initview() {
        back = (ImageView) findViewById(R.id.back);
        lvchangeps = (LinearLayout) findViewById(R.id.changeps);
        tvinvite = (TextView) findViewById(R.id.tvinvite);
        lvcallus = (LinearLayout) findViewById(R.id.callus);
        ivvoice = (ImageView) findViewById(R.id.ivvoice);
        lvcleardata = (LinearLayout) findViewById(R.id.lvcleardata);
        tvdata = (TextView) findViewById(R.id.tvdata);
        btoutlogin = (Button) findViewById(R.id.outlogin);
        lupdate = (LinearLayout) findViewById(R.id.llupdate);
        vision = (TextView) findViewById(R.id.tvupdate);
        vision.setText("当前版本：" + getVersion());
        ivright = (ImageView) findViewById(R.id.ivright);
        changepayps = (LinearLayout) findViewById(R.id.changepayps);
        ivdispatch = (ImageView) findViewById(R.id.ivdispatch);
        lexplain = (LinearLayout) findViewById(R.id.lexplain);
        lwomen = (LinearLayout) findViewById(R.id.lwomen);
        // getdata returns null if the size lookup throws, and a TextView shows null as empty text.
        String data = getdata();
        tvdata.setText(data);
    }

    private void postdispatchstatus(final String dispatchStatus) {
        // This check repeats the one in the dispatch listener. If the network drops between the
        // two, the switch has already flipped locally but nothing is posted.
        if (!network()) {
            Toast.makeText(this, "网络不给力哦", Toast.LENGTH_SHORT).show();
        } else {
            String url = "https://api.merchant-service.example/api/v2.2/common/users/dispatch_set";
            final Gson gson = new Gson();
            JsonObject jsonParam = gson.toJsonTree(getparams()).getAsJsonObject();
            jsonParam.addProperty("account_id", getAccount_id());
            jsonParam.addProperty("dispatch_set", dispatchStatus);
            MyApp.liteHttp.executeAsync(new StringRequest(url)
                    .setHttpBody(new JsonBody(jsonParam))
                    .setMethod(HttpMethods.Post)
                    .addHeader("Content-Type", "application/json")
                    .setHttpListener(new HttpListener<String>() {
                        @Override
                        public void onSuccess(String data, Response<String> response) {
                            VoiceBean bean = gson.fromJson(data, VoiceBean.class);
                            // On "100" the screen shows a toast, broadcasts an intent with action
                            // "count", sets MyApp.frontpage to "1" and starts MainActivity, so
                            // each confirmed dispatch change opens the main screen. On any other
                            // code only the toast appears and the flipped switch stays as it is.
                            if (bean.getError_code().equals("100")) {
                                Toast.makeText(SettingActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
                                Intent mIntent = new Intent("count");
                                sendBroadcast(mIntent);
                                Intent mintent = new Intent(SettingActivity.this, MainActivity.class);
                                MyApp.frontpage = "1";
                                startActivity(mintent);
                            } else {
                                Toast.makeText(SettingActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
            );
        }
    }


    /**
     * Posts the voice switch value under the key "voicestatus". Both branches of the reply show
     * the same error-text toast, so the result only informs the user.
     */
    private void poststatus(String status) {
        if (!network()) {
            Toast.makeText(this, "网络不给力哦", Toast.LENGTH_SHORT).show();
        } else {
            String url = "https://api.merchant-service.example/api/v2.0/users/notify/voice";
            final Gson gson = new Gson();
            JsonObject jsonParam = gson.toJsonTree(getparams()).getAsJsonObject();
            jsonParam.addProperty("account_id", getAccount_id());
            jsonParam.addProperty("voicestatus", status);
            MyApp.liteHttp.executeAsync(new StringRequest(url)
                    .setHttpBody(new JsonBody(jsonParam))
                    .setMethod(HttpMethods.Post)
                    .addHeader("Content-Type", "application/json")
                    .setHttpListener(new HttpListener<String>() {
                        @Override
                        public void onSuccess(String data, Response<String> response) {
                            VoiceBean bean = gson.fromJson(data, VoiceBean.class);
                            if (bean.getError_code().equals("100")) {
                                Toast.makeText(SettingActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(SettingActivity.this, bean.getError_text(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
            );
        }
    }

    private void getvoicedata() {
        if (!network()) {
            Toast.makeText(this, "网络不给力哦", Toast.LENGTH_SHORT).show();
        } else {
            // This is a GET with no body. account_id goes into the query string, and the string
            // from getHeader() is appended directly after it with no separator added here.
            String url = "https://api.merchant-service.example/api/v2.2/common/users/setting/init?account_id="
                    + getAccount_id() + getHeader();
            final Gson gson = new Gson();
            MyApp.liteHttp.executeAsync(new StringRequest(url)
                    .setMethod(HttpMethods.Get)
                    .addHeader("Content-Type", "application/json")
                    .setHttpListener(new HttpListener<String>() {
                        @Override
                        public void onSuccess(String data, Response<String> response) {
                            super.onSuccess(data, response);
                            bean = gson.fromJson(data, VoiceBean.class);
                            if (bean.getError_code().equals("100")) {
                                // Until this response arrives voicestatus, source_from and
                                // dispatch_set stay null, and a tap on a switch before then does
                                // nothing.
                                voicestatus = bean.getVoicestatue();
                                source_from = bean.getSource_from();
                                dispatch_set = bean.getDispatch_set();
                                // handleMessage reads the fields, not msg.obj, so the fields must
                                // be assigned before these messages are sent.
                                mHandler.obtainMessage(102, voicestatus).sendToTarget();
                                mHandler.obtainMessage(103, source_from).sendToTarget();
                                mHandler.obtainMessage(104, dispatch_set).sendToTarget();
                            } else if (bean.getError_code().equals("401")) {
                                Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                // Every code other than "100" and "401" is handled like "100": the
                                // fields take whatever the bean holds, possibly null, and the
                                // Handler redraws from them.
                                voicestatus = bean.getVoicestatue();
                                source_from = bean.getSource_from();
                                dispatch_set = bean.getDispatch_set();
                                mHandler.obtainMessage(102, voicestatus).sendToTarget();
                                mHandler.obtainMessage(103, source_from).sendToTarget();
                                mHandler.obtainMessage(104, dispatch_set).sendToTarget();
                            }

                        }

                        @Override
                        public void onFailure(HttpException e, Response<String> response) {
                            // A failed request only runs the listener's default handling, so the
                            // fields stay null and both switches keep the icons from the layout.
                            super.onFailure(e, response);
                        }
                    })
            );
        }
    }

    private void updatedata() {
        // A Handler made without a Looper binds to the calling thread, here the main thread from
        // onCreate, so handleMessage can update views.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 101:
                        tvdata.setText("0.00KB");
                        break;
                    case 102:
                        // Anything other than "1", including null, shows the off icon.
                        if ("1".equals(voicestatus)) {
                            ivvoice.setImageResource(R.drawable.yes);
                        } else {
                            ivvoice.setImageResource(R.drawable.no);
                        }
                        break;
                    case 103:
                        // The invite text is replaced even when source_from is null or empty, and
                        // the arrow is hidden every time this message arrives.
                        tvinvite.setText(source_from);
                        ivright.setVisibility(View.INVISIBLE);
                        break;
                    case 104:
                        // MyApp.dispatchon is also written here, as "0" for anything but "1",
                        // including null.
                        if ("1".equals(dispatch_set)) {
                            ivdispatch.setImageResource(R.drawable.yes);
                            MyApp.dispatchon = "1";
                        } else {
                            ivdispatch.setImageResource(R.drawable.no);
                            MyApp.dispatchon = "0";
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }


    //显示更新版本的对话框
    private void showUpdateDialog() {
        //初始化builder构造器
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //初始化View
        View llv = LayoutInflater.from(this).inflate(R.layout.activity_update, null);
        builder.setView(llv);
        // Accepting opens NotificationUpdateActivity and calls setDownload(true) on the MyApp
        // instance.
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent it = new Intent(SettingActivity.this, NotificationUpdateActivity.class);
                startActivity(it);
                app = (MyApp) getApplication();
                app.setDownload(true);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    private String getdata() {
        String datasize = null;
        try {
            // The exception is printed and swallowed, so the caller gets null.
            datasize = DataCleanManager.getTotalCacheSize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datasize;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 110 with RESULT_OK is handled, and data is then read for a "code" extra.
        // That extra becomes the invite text, and the row is made non-clickable, so tapping the
        // invite row no longer opens SetInviteActivity.
        if (requestCode == 110 && resultCode == RESULT_OK) {
            String code = data.getStringExtra("code");
            tvinvite.setText(code);
            tvinvite.setClickable(false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
