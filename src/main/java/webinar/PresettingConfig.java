package webinar;

import com.bytedance.lark.pb.calendar.v1.CalendarEventWebinarConf;

/**
 * What a calendar event's pre-settings page gives back: the event's video meeting settings as JSON,
 * and its webinar permissions.
 */
public class PresettingConfig {
    private final String calendarSettingsJson;
    private final CalendarEventWebinarConf webinarConf;

    public PresettingConfig(String calendarSettingsJson, CalendarEventWebinarConf webinarConf) {
        this.calendarSettingsJson = calendarSettingsJson;
        this.webinarConf = webinarConf;
    }

    public String getCalendarSettingsJson() {
        return calendarSettingsJson;
    }

    public CalendarEventWebinarConf getWebinarConf() {
        return webinarConf;
    }
}
