package com.ss.android.lark.mail.impl.monitor.error;

import com.ss.android.lark.mail.impl.monitor.NewStatistics;

import java.util.HashMap;
import java.util.Map;

/** Reports the errors that the user was shown, and how. */
public final class ErrorMonitor {
    private ErrorMonitor() {
    }

    public static void report(String error, String shownAs) {
        Map<String, Object> params = new HashMap<>();
        params.put("error", error);
        params.put("shown_as", shownAs);
        NewStatistics.track("email_error", params);
    }
}
