/*
 * Contract for the container's dynamic-bundle service. Four init overloads take the application
 * with an optional adapter and option. A settings injector and any existing loader settings feed
 * engine start-up. The list getters return strings for info, logs, states and install-failure
 * reasons.
 */
package com.bytedance.flutter.vessel.host.api;

import android.app.Application;

import com.bytedance.flutter.vessel.VesselManager;
import com.bytedance.flutter.vessel.dynamic.BaseDynamicAdapter;
import com.bytedance.flutter.vessel.dynamic.DynamicOption;

import io.flutter.embedding.engine.loader.FlutterLoader;

import java.util.List;

public interface IVesselDynamicService {
    void init(Application application);

    void init(Application application, BaseDynamicAdapter adapter);

    void init(Application application, BaseDynamicAdapter adapter, DynamicOption option);

    void init(Application application, DynamicOption option);

    VesselManager.SettingsInjector getDynamicSettingsInjector();

    FlutterLoader.Settings getSettingIfExist();

    List<String> getAllInfo();

    List<String> getDynamicLogs();

    List<String> getStates();

    List<String> getInstallFailReason();
}
