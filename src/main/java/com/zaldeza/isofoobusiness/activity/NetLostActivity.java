package com.zaldeza.isofoobusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.zaldeza.isofoobusiness.R;

/**
 * Shown when the app starts without a network; reconnecting starts over from the splash screen
 * once the network is back.
 */
public class NetLostActivity extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_lost);
        Button reconnect = (Button) findViewById(R.id.reconnect);
        reconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked again on every tap, and only a connected network leaves
                // this screen.
                if (network()) {
                    // Starts over at the splash screen for the usual start checks. Finishing keeps
                    // this screen out of the back stack.
                    startActivity(new Intent(NetLostActivity.this, SplashActivity.class));
                    finish();
                } else {
                    Toast.makeText(NetLostActivity.this, "网络不给力哦", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
