/*
 * Turns compose-screen happenings into events named email_compose_* or email_restrict_outbound_*.
 * Each one is sent once through NewStatistics.track, with the values as parameters.
 */
package com.ss.android.lark.mail.impl.monitor;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** The compose screen's events. */
public final class ComposeMonitor {
    public static final class ContainerNames {
        public static final String COMPOSE = "compose";
    }

    public enum ComposeMonitorEvent {
        KEYBOARD_HEIGHT
    }

    private ComposeMonitor() {
    }

    public static void markResume() {
        NewStatistics.track("email_compose_resume");
    }

    public static void report(ComposeMonitorEvent event, int value, int count, int containerHeight) {
        Map<String, Object> params = new HashMap<>();
        params.put("value", value);
        params.put("count", count);
        params.put("container_height", containerHeight);
        // The enum name is lowercased with Locale.ROOT, so the event name is the same on every
        // device locale: KEYBOARD_HEIGHT gives email_compose_keyboard_height.
        NewStatistics.track("email_compose_" + event.name().toLowerCase(Locale.ROOT), params);
    }

    public static void reportComposeDuration(long since) {
        Map<String, Object> params = new HashMap<>();
        // since is a start time in epoch milliseconds, and 0 or less reports a duration of 0. For
        // example, a since that is 1000 ms before now reports 1000.
        params.put("duration", since > 0 ? System.currentTimeMillis() - since : 0);
        NewStatistics.track("email_compose_duration", params);
    }

    public static void reportRestrictDialogShown() {
        NewStatistics.track("email_restrict_outbound_view");
    }

    public static void reportRestrictDialogClick(boolean delete) {
        Map<String, Object> params = new HashMap<>();
        // delete true is sent as delete and false as cancel.
        params.put("click", delete ? "delete" : "cancel");
        NewStatistics.track("email_restrict_outbound_click", params);
    }

    public static void onAttachmentOpened() {
        NewStatistics.track("email_compose_attachment_open");
    }
}
