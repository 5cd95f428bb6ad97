/*
 * Answers the cross-process "reportPerformanceEnable" request by deciding whether the mini-app may
 * report performance data. It reads the downgrade settings, combines them with the device's
 * low-end check, and returns an entity whose "reportPerformance" key holds the decision. When no
 * settings object is returned, both flags stay false and reporting stays enabled.
 */
package com.ss.android.lark.gadget.process.handler;

import com.bytedance.ee.lark.infra.foundation.log.AppBrandLogger;
import com.google.gson.annotations.SerializedName;
import com.ss.android.lark.appsetting.annotation.AppConfig;
import com.ss.android.lark.appsetting.api.SettingManager;
import com.ss.android.lark.monitor.callback.DevicePerfManager;
import com.ss.android.lark.openplatform.common.entity.CrossProcessDataEntity;

import processhandler.CrossProcessHandler;

/**
 * 根据Settings的配置+一些设备信息，来判断是否允许上报性能数据
 */
public class EnableReportPerformanceHandler implements CrossProcessHandler {
    @Override
    public CrossProcessDataEntity handle(CrossProcessDataEntity params) {
        final PerformanceMonitorDowngradeSettings settings = SettingManager.getInstance().get(PerformanceMonitorDowngradeSettings.class);

        // Both flags default to false, so a null settings object leaves reporting on.
        boolean allDeviceDowngrade = false;
        boolean lowDeviceDowngrade = false;
        if (settings != null) {
            allDeviceDowngrade = settings.allDeviceDowngrade;
            lowDeviceDowngrade = settings.lowDeviceDowngrade;
        }


        boolean disableMonitorPerformance = false;
        // The all-device flag is checked first, and the low-device check runs only when it is
        // false. For example, all=false and low=true on a low-end device disables reporting, while
        // the same settings on a device that is not low-end return reportPerformance=true.
        if (allDeviceDowngrade) {
            AppBrandLogger.i("EnableReportPerformanceHandler", "disableMonitorPerformance, because of allDeviceDowngrade");
            disableMonitorPerformance = true;
        } else if (DevicePerfManager.getInstance().isLowDevice() && lowDeviceDowngrade) {
            AppBrandLogger.i("EnableReportPerformanceHandler", "disableMonitorPerformance, because of lowDeviceDowngrade");
            disableMonitorPerformance = true;
        }

        AppBrandLogger.i("EnableReportPerformanceHandler", "disableMonitorPerformance: " + disableMonitorPerformance);
        // The flag is inverted here, so reportPerformance is true only when neither downgrade case
        // matched.
        return CrossProcessDataEntity.Builder.create()
                .put("reportPerformance", !disableMonitorPerformance)
                .build();
    }

    @Override
    public String getType() {
        // Type string that identifies this handler as a CrossProcessHandler.
        return "reportPerformanceEnable";
    }


    /**
     * Payload read under this app config key; the SerializedName values map the JSON fields onto
     * the two flags.
     */
    @AppConfig(key = "openplatform_gadget_performance_monitor_downgrade")
    public static final class PerformanceMonitorDowngradeSettings {
        @SerializedName("allDeviceDowngrade")
        public boolean allDeviceDowngrade;

        @SerializedName("lowDeviceDowngrade")
        public boolean lowDeviceDowngrade;

        @Override
        public String toString() {
            return "PerformanceMonitorDowngradeSettings{" +
                    "allDeviceDowngrade=" + allDeviceDowngrade +
                    ", lowDeviceDowngrade=" + lowDeviceDowngrade +
                    '}';
        }
    }
}
