package com.bytedance.flutter.vessel.utils;

public class RouteUtils {
    /** One name per page: route "home" shown by two pages gives "home_12" and "home_34". */
    public static String getUniqueRouteName(String route, Object page) {
        return route + "_" + System.identityHashCode(page);
    }
}
