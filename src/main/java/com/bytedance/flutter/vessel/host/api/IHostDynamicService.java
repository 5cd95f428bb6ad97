package com.bytedance.flutter.vessel.host.api;

import android.app.Application;

import com.bytedance.flutter.vessel.VesselManager;
import com.bytedance.flutter.vessel.route.DynamicRouteHelper;

public interface IHostDynamicService {
    void initDynamic(Application application, VesselManager.DynamicAdapterInterceptor adapterInterceptor,
                     DynamicRouteHelper.IntentInterceptor intentInterceptor);

    /** The dill or code path installed for a biz, or null. */
    String getKernelAppPath(String biz);

    /** Turns Flutter links into Intents of the Flutter Activity; null before initDynamic. */
    DynamicRouteHelper getDynamicRouteHelper();
}
