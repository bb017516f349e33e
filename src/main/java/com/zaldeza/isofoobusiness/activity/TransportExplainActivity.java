/*
 * Shows the delivery explanation held in its layout, with a back button that closes the screen.
 */
package com.zaldeza.isofoobusiness.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zaldeza.isofoobusiness.R;

/**
 * 配送说明: how delivery and dispatch orders work (the text is in the layout).
 */
public class TransportExplainActivity extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transport_explain);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
