/*
 * Gathers the scene, stage and counts of an attachment check through put. record adds the result
 * and its count, then calls send with email_attachment_check.
 */
package com.ss.android.lark.mail.impl.monitor.event;

/** Reports a batch of attachment checks. */
public class AttachmentMonitorEvent extends MonitorEvent {
    public void setScene(com.ss.android.lark.appreciablelib.Scene scene) {
        put("scene", scene.name());
    }

    public void setStage(String stage) {
        put("stage", stage);
    }

    public void setTotalCount(int count) {
        put("total", count);
    }

    public void setSuccessCount(int count) {
        put("success", count);
    }

    /**
     * The setters only put values; this is the only method here that calls send.
     */
    public void record(String result, int count) {
        put("result", result);
        put("count", count);
        send("email_attachment_check");
    }
}
