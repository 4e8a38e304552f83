// Plain stand-in for the UMeng push service, which is not rebuilt: only the members this app calls.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A push message read from JSON: msg_id, display_type ("notification" or "custom"), a "body"
 * object with title, text, url, custom, after_open (go_app, go_url, go_activity, go_custom) and
 * activity, and an "extra" object of string values. Body fields may also sit at the top level.
 */
public class UMessage {
    public static final String DISPLAY_TYPE_NOTIFICATION = "notification";
    public static final String DISPLAY_TYPE_CUSTOM = "custom";

    public String msg_id;
    public String display_type;
    public String title;
    public String text;
    public String url;
    public String custom;
    public String after_open;
    public String activity;
    public Map<String, String> extra;
    private final JSONObject raw;

    public UMessage(JSONObject json) throws JSONException {
        raw = json;
        msg_id = json.optString("msg_id");
        display_type = json.optString("display_type", DISPLAY_TYPE_NOTIFICATION);
        JSONObject body = json.optJSONObject("body");
        if (body == null) {
            body = json;
        }
        title = body.optString("title");
        text = body.optString("text");
        url = body.optString("url");
        custom = body.optString("custom");
        after_open = body.optString("after_open");
        activity = body.optString("activity");
        JSONObject extraJson = json.optJSONObject("extra");
        if (extraJson != null) {
            extra = new HashMap<String, String>();
            Iterator<String> keys = extraJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extra.put(key, extraJson.getString(key));
            }
        }
    }

    public JSONObject getRaw() {
        return raw;
    }
}
