package com.ss.android.lark.mail.impl.monitor.event;

/** Times the steps of opening a compose screen; each step is reported when it ends. */
public class MailMonitorEvent extends MonitorEvent {
    private final java.util.Map<String, Long> started = new java.util.HashMap<>();

    public void startStep(String stage, String step) {
        started.put(stage + "." + step, System.currentTimeMillis());
    }

    public void endStep(String stage, String step) {
        Long start = started.remove(stage + "." + step);
        if (start != null) {
            put(stage + "." + step, System.currentTimeMillis() - start);
        }
    }

    public void mark(String point) {
        put(point, System.currentTimeMillis());
        send("email_compose_monitor");
    }
}
