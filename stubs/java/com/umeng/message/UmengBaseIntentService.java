// Stand-in for the Umeng push SDK's com.umeng.message.UmengBaseIntentService. A push is delivered as an
// Intent whose String extra "body" holds the message JSON (see UMessage); a valid message is handed to
// onMessage, which the app's service overrides. The push server itself is not rebuilt.
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.umeng.common.message.Log;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public abstract class UmengBaseIntentService extends IntentService {
    private static final String TAG = "UmengBaseIntentService";

    public UmengBaseIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            UMessage msg = new UMessage(new JSONObject(intent.getStringExtra("body")));
            android.util.Log.i(TAG, "message " + msg.msg_id);
        } catch (Exception e) {
            Log.e(TAG, "bad message: " + e.getMessage());
            return;
        }
        onMessage(this, intent);
    }

    protected void onMessage(Context context, Intent intent) {
    }
}
