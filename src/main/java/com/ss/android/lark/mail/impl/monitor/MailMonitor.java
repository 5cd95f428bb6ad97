package com.ss.android.lark.mail.impl.monitor;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** The mail module's state and timings: the stage it is in and the traces it times. */
public final class MailMonitor {
    public enum Status {
        IDLE, BUSY
    }

    public enum Stage {
        SEND
    }

    private static final MailMonitor INSTANCE = new MailMonitor();
    private final Map<String, Long> traces = new HashMap<>();
    private Status status = Status.IDLE;

    public static MailMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void setStatus(Status status) {
        this.status = status;
    }

    public synchronized Status getStatus() {
        return status;
    }

    /** The module has entered stage: it is busy until it is set idle. */
    public synchronized void mark(Stage stage) {
        status = Status.BUSY;
        NewStatistics.track("email_stage_" + stage.name().toLowerCase());
    }

    public synchronized void startTrace(String name) {
        traces.put(name, System.currentTimeMillis());
    }

    /** Reports data under name, with the time since its trace began. */
    public synchronized void record(String name, JSONObject data) {
        Long start = traces.remove(name);
        Map<String, Object> params = new HashMap<>();
        params.put("data", data.toString());
        params.put("cost", start == null ? -1 : System.currentTimeMillis() - start);
        NewStatistics.track(name, params);
    }
}
