/*
 * Downloads the app's new package from a fixed URL into the app's private files directory and
 * reports the result on screen. The download starts only while the application's download flag is
 * set, and a completed write clears that flag through MyApp. A failed request or write leaves the
 * flag set and shows "下载失败".
 */
package com.zaldeza.isofoobusiness.activity;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldeza.isofoobusiness.R;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.BytesRequest;
import com.litesuits.http.response.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Downloads the new version of the app and shows the progress; installing it is the device's
 * part.
 */
public class NotificationUpdateActivity extends MyBaseActivity {
    static final String APK_URL = "https://api.merchant.example/download/app.apk";
    private TextView tvProgress;
    private ProgressBar progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_update);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        if (((MyApp) getApplication()).isDownload()) {
            download();
        }
    }

    private void download() {
        tvProgress.setText("正在下载 0%");
        // The whole package arrives as one byte array held in memory, so the bar stays at its
        // start until the write is done and then jumps to 100.
        MyApp.liteHttp.executeAsync(new BytesRequest(APK_URL).setHttpListener(new HttpListener<byte[]>() {
            @Override
            public void onSuccess(byte[] data, Response<byte[]> response) {
                try {
                    // Each download overwrites the same "isofoo.apk", because FileOutputStream
                    // truncates an existing file.
                    FileOutputStream out = new FileOutputStream(apkFile());
                    out.write(data);
                    out.close();
                    progressbar.setProgress(100);
                    tvProgress.setText("下载完成 100%");
                    ((MyApp) getApplication()).setDownload(false);
                } catch (IOException e) {
                    failed();
                }
            }

            @Override
            public void onFailure(HttpException e, Response<byte[]> response) {
                failed();
            }
        }));
    }

    private void failed() {
        tvProgress.setText("下载失败");
        Toast.makeText(this, "下载失败", Toast.LENGTH_SHORT).show();
    }

    File apkFile() {
        return new File(getFilesDir(), "isofoo.apk");
    }
}
