/*
 * Shows a static about screen whose only changing content is the version line, built from the
 * inherited getVersion(); the back icon just finishes the activity.
 */
package com.zaldeza.isofoobusiness.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldeza.isofoobusiness.R;

/**
 * 关于我们: the app and its version.
 */
public class AboutusActivity extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        ImageView back = (ImageView) findViewById(R.id.back);
        TextView version = (TextView) findViewById(R.id.tvupdate);
        // Prefixes the label 当前版本 to whatever getVersion() returns; the layout must contain a view
        // with id tvupdate for this line to work.
        version.setText("当前版本：" + getVersion());
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
