// Stand-in for Umeng push's UMessage: one push message, read from the push JSON (msg_id, display_type, body title/text/custom, extra).
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    public String msg_id;
    public String display_type;
    public String title;
    public String text;
    public String custom;
    public Map<String, String> extra = new HashMap<>();

    /**
     * Reads only msg_id, display_type, the body's title, text and custom, and extra. Umeng's
     * UMessage also reads fields such as ticker, after_open, url and activity.
     */
    public UMessage(JSONObject json) throws JSONException {
        msg_id = json.getString("msg_id");
        display_type = json.optString("display_type", "notification");
        JSONObject body = json.optJSONObject("body");
        if (body != null) {
            title = body.optString("title");
            text = body.optString("text");
            custom = body.optString("custom");
        }
        JSONObject extras = json.optJSONObject("extra");
        if (extras != null) {
            for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extra.put(key, extras.getString(key));
            }
        }
    }
}
