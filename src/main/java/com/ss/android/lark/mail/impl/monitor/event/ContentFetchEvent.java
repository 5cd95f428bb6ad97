package com.ss.android.lark.mail.impl.monitor.event;

/** Reports the editor body fetched for a send. */
public class ContentFetchEvent extends MonitorEvent {
    public void setData(org.json.JSONObject data) {
        put("data", data == null ? "" : data.toString());
    }

    public void report() {
        send("email_fetch_content");
    }
}
