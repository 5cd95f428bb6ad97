package com.bytedance.flutter.vessel.dynamic;

import android.app.Application;

import com.bytedance.flutter.vessel.dynamic.download.IDynamicDownloader;
import com.bytedance.flutter.vessel.dynamic.network.IDynamicHttpClient;

import java.util.concurrent.Executor;

import controlevent.ControlEventHolder;

/**
 * The parts of the dynamic bundle system that a host may replace; the host's adapter interceptor
 * (VesselManager.DynamicAdapterInterceptor) is handed the adapter before it is used.
 */
public interface IDynamicAdapter extends ControlEventHolder {
    Application getApplication();

    IDynamicDownloader getDynamicDownloader();

    IDynamicListener getDynamicListener();

    void setDynamicListener(IDynamicListener listener);

    IDynamicHttpClient getHttpClient();

    Executor getWorkerExecutor();

    void setSingleThreadWorkerExecutor(Executor executor);
}
