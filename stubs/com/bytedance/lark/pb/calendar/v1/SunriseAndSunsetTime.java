/*
 * Stand-in for the native client core's protobuf message calendar.v1.SunriseAndSunsetTime (not
 * served by any registry): when the sun rises and sets on a day in a time zone, in epoch seconds.
 */
package com.bytedance.lark.pb.calendar.v1;

public final class SunriseAndSunsetTime {
    public final long sunrise;
    public final long sunset;

    public SunriseAndSunsetTime(long sunrise, long sunset) {
        this.sunrise = sunrise;
        this.sunset = sunset;
    }
}
