// Stand-in for the Umeng push SDK's com.umeng.message.entity.UMessage: a push message parsed from its JSON
// ({"msg_id":..,"body":{"ticker":..,"title":..,"text":..,"play_sound":..,"sound":..},"extra":{..}}).
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    public String msg_id;
    public String ticker;
    public String title;
    public String text;
    public boolean play_sound;
    public String sound;
    public Map<String, String> extra = new HashMap<>();

    /**
     * Parses only these fields, whereas Umeng's UMessage also reads display_type, after_open, url,
     * activity and custom.
     */
    public UMessage(JSONObject json) throws JSONException {
        msg_id = json.optString("msg_id");
        JSONObject body = json.getJSONObject("body");
        ticker = body.optString("ticker");
        title = body.optString("title");
        text = body.optString("text");
        play_sound = body.optBoolean("play_sound", true);
        sound = body.optString("sound");
        JSONObject ex = json.optJSONObject("extra");
        if (ex != null) {
            for (Iterator<String> keys = ex.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extra.put(key, ex.getString(key));
            }
        }
    }
}
