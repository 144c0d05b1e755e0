/*
 * Copies one push's JSON into public fields; title, text and the other body fields, and extra,
 * stay null when their object is absent.
 */
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the Umeng push SDK's message: the fields of one push, read from its JSON (msg_id,
 * body{title, text, ticker, custom}, extra{...}).
 */
public class UMessage {
    public final JSONObject raw;
    public String msg_id;
    public String title;
    public String text;
    public String ticker;
    public String custom;
    public String bigTitle;
    public Map<String, String> extra;

    public UMessage(JSONObject json) {
        raw = json;
        msg_id = json.optString("msg_id");
        JSONObject body = json.optJSONObject("body");
        if (body != null) {
            title = body.optString("title", null);
            text = body.optString("text", null);
            ticker = body.optString("ticker", null);
            custom = body.optString("custom", null);
            bigTitle = body.optString("big_title", null);
        }
        JSONObject extras = json.optJSONObject("extra");
        if (extras != null) {
            extra = new HashMap<>();
            for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extra.put(key, extras.optString(key));
            }
        }
    }
}
