package com.ss.android.lark.mail.impl.monitor.event;

import com.ss.android.lark.mail.impl.monitor.NewStatistics;

import java.util.HashMap;
import java.util.Map;

/** A monitor event: values gathered, then reported as one event. */
public abstract class MonitorEvent {
    final Map<String, Object> params = new HashMap<>();

    void put(String key, Object value) {
        params.put(key, value);
    }

    void send(String event) {
        NewStatistics.track(event, new HashMap<>(params));
    }
}
