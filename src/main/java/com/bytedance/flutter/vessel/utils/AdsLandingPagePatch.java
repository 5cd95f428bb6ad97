package com.bytedance.flutter.vessel.utils;

import android.content.Context;

/**
 * Adds the ad SDK's landing-page data to a page's params. The app carries no ad SDK (ad services
 * are not rebuilt), so there is nothing to add.
 */
public class AdsLandingPagePatch {
    public static void appendAdsLandingPagePatch(Context context, String route, Object params, boolean isActivity) {
    }
}
