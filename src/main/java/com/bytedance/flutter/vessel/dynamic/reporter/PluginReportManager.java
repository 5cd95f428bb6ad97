/*
 * Turns plugin bundle lifecycle events and the installed sub-bundle list into JSON and hands each
 * to the adapter's external reporter in two formats. One is a flat object sent via
 * monitorCommonLog under the legacy dispatcher name; the other is a header/params/post triple sent
 * via monitorEvent under a v2 name. Every notify method funnels into reportEvent, filling unused
 * arguments with -1 or null, and reportEvent always ends by calling reportEventV2. putCommonInfo
 * adds host version and installed-bundle fields to both formats, and reportInstalledBundle stamps
 * the time it ran, which later install-success events carry.
 */
package com.bytedance.flutter.vessel.dynamic.reporter;

import static com.bytedance.flutter.vessel.dynamic.reporter.StatusCodes.STATUS_CODE_SUCCESS;
import static com.bytedance.flutter.vessel.dynamic.reporter.StatusCodes.ConfigStatusCode.*;
import static com.bytedance.flutter.vessel.dynamic.reporter.StatusCodes.DownloadStatusCode.*;
import static com.bytedance.flutter.vessel.dynamic.reporter.StatusCodes.InstallStatusCode.*;
import static com.bytedance.flutter.vessel.dynamic.reporter.StatusCodes.LoadStatusCode.*;

import com.bytedance.flutter.vessel.dynamic.VesselDynamic;
import com.bytedance.flutter.vessel.dynamic.bdc.bundle.Bundle;
import com.bytedance.flutter.vessel.dynamic.bdc.bundle.BundleInfo;
import com.bytedance.flutter.vessel.dynamic.log.DynamicLogger;
import com.bytedance.flutter.vessel.dynamic.util.AndroidUtils;
import com.bytedance.flutter.vessel.dynamic.util.NetworkUtils;
import com.bytedance.flutter.vessel.dynamic.util.Version;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginReportManager {

    /**
     * Legacy channel, used with monitorCommonLog by reportEvent and reportInstalledBundle.
     */
    public static final String REPORT_DISPATCHER_NAME = "flutter_plugin_monitor";

    /**
     * Channel for each per-event v2 payload sent by reportEventV2.
     */
    public static final String REPORT_DISPATCHER_NAME_V2 = "flutter_vessel_dynamic_events";

    /**
     * Channel for the v2 installed sub-bundle list sent by reportInstalledBundleV2.
     */
    public static final String REPORT_DISPATCHER_NAME_V2_1 = "flutter_vessel_dynamic_plugins";

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * before the constructor has finished.
     */
    private static volatile PluginReportManager INSTANCE;

    /**
     * used to judge whether the installed plugin list has been reported since startup,
     * set in reportInstalledBundle
     */
    private long mLastReportInstalledPluginListTimestamp;

    private PluginReportManager() {
    }

    /**
     * Maps a status code to the readable name that reportEventV2 puts in the "event" header. For
     * example, 22006 gives "installBundleZipVerifyFail", and any code without a case, such as
     * 22018, gives "unknown". Success (0) and the config codes (1 to 3) are distinct constants, so
     * the switch has no clashing labels.
     */
    public static String getEventName(int eventCode) {
        switch (eventCode) {
            case STATUS_CODE_SUCCESS: return "success";
            case EVENT_CODE_REQUEST_START: return "requestConfigStart";
            case EVENT_CODE_REQUEST_SUCCESS: return "requestConfigSuccess";
            case EVENT_CODE_REQUEST_FAILED: return "requestConfigFail";
            case EVENT_CODE_DOWNLOAD_START: return "downloadStart";
            case EVENT_CODE_DOWNLOAD_SUCCESS: return "downloadSuccess";
            case EVENT_CODE_DOWNLOAD_ERROR: return "downloadError";
            case EVENT_CODE_DOWNLOAD_MD5_ERROR: return "downloadMd5NotMatch";
            case EVENT_CODE_INSTALL_START: return "installStart";
            case EVENT_CODE_INSTALL_SUCCESS: return "installSuccess";
            case EVENT_CODE_INSTALL_ERROR: return "installError";
            case EVENT_CODE_INSTALL_CLIENT_VERSION_NOT_MATCH: return "installClientVersionNotMatch";
            case EVENT_CODE_INSTALL_APP_VERSION_NOT_MATCH: return "installAppVersionNotMatch";
            case EVENT_CODE_INSTALL_CHECK_DEPENDS_NOT_MATCH: return "installDependenciesMatch";
            case EVENT_CODE_INSTALL_COPY_FILE_FAILED: return "installCopyFileFailed";
            case EVENT_CODE_INSTALL_OLDER_PLUGIN: return "installOlderAppThanHost";
            case EVENT_CODE_INSTALL_VERIFY_ZIP_FAIL: return "installBundleZipVerifyFail";
            case EVENT_CODE_INSTALL_VERIFY_BASELINE_VERSION_FAIL: return "installBaselineNotMatch";
            case EVENT_CODE_INSTALL_EXTRACT_FAIL:return "installBundleZipDecompressFail";
            case EVENT_CODE_INSTALL_MKDIR_FAIL: return "installBundleMkdirFail";
            case EVENT_CODE_INSTALL_MERGE_ELF_FAIL: return "installBundleMergeElfFail";
            case EVENT_CODE_INSTALL_MERGE_RESOURCE_FAIL: return "installBundleMergeResourceFail";
            case EVENT_CODE_INSTALL_TARGET_DIR_NOT_EXIST_FAIL: return "installBundleTargetDirNotExist";
            case EVENT_CODE_INSTALL_SUB_SO_NOT_FOUND_FAIL: return "installBundleSubSoNotFound";
            case EVENT_CODE_INSTALL_SUB_SO_MERGE_FAIL: return "installBundleSubSoMergeFail";
            case EVENT_CODE_INSTALL_DOWNLOAD_FILE_ERROR: return "installBundleDownloadFileError";
            case EVENT_CODE_INSTALL_EXTRACT_ERROR: return "installBundleExtractFail";
            case EVENT_CODE_INSTALL_UPDATE_RESOURCE_ERROR: return "installBundleUpdateResourceFail";
            case EVENT_CODE_LOAD_SUCCESS: return "loadSuccess";
            case EVENT_CODE_LOAD_ERROR: return "loadFailed";
            default: break;
        }
        return "unknown";
    }

    /**
     * Lazily builds the single instance; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static PluginReportManager getInstance() {
        if (INSTANCE == null) {
            synchronized (PluginReportManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PluginReportManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Null objects are skipped. When the manager reports no installed bundle, the bundle fields
     * fall back to -1 and "none".
     */
    private void putCommonInfo(JSONObject object) throws JSONException {
        if (object == null) {
            return;
        }

        try {
            // A non-null installed bundle that is not a BundleInfo throws ClassCastException at
            // this cast.
            BundleInfo mInstalledBundle = (BundleInfo) VesselDynamic.getBundleManager().getInstalledBundle();
            object.put("host_base_version", Version.getBaseVersionCode());
            object.put("host_patched_version", mInstalledBundle != null ? mInstalledBundle.getTargetVersionCode() : -1);
            object.put("installed_bundle_name", mInstalledBundle != null ? mInstalledBundle.getName() : "none");
            object.put("installed_bundle_id", mInstalledBundle != null ? mInstalledBundle.getId() : -1);
            object.put("installed_bundle_version", mInstalledBundle != null ? mInstalledBundle.getVersion() : -1);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Builds the legacy payload from common info, plugin name, version and id ("none"/-1 with no
     * bundle) and the status code, plus optional fields chosen by event code. A JSONException is
     * only logged, so whatever was added before it is still sent, and the v2 report follows either
     * way.
     */
    private void reportEvent(int eventCode, int netStatusCode, Bundle bundle, long duration, int networkType, Throwable throwable) {
        DynamicLogger.d("PluginReportManager", "reportEvent: " + eventCode);

        JSONObject object = new JSONObject();
        try {
            putCommonInfo(object);
            object.put("plugin_name", bundle != null ? bundle.getBundleInfo().getName() : "none");
            object.put("version_code", bundle != null ? bundle.getBundleInfo().getVersion() : -1);
            object.put("bundle_id", bundle != null ? bundle.getBundleId() : -1);
            object.put("status", eventCode);

            // Duration goes only on request, download and install success. Install success also
            // carries when the installed list was last reported, which is 0 if
            // reportInstalledBundle has not run in this process.
            if (eventCode == EVENT_CODE_DOWNLOAD_SUCCESS || eventCode == EVENT_CODE_INSTALL_SUCCESS || eventCode == EVENT_CODE_REQUEST_SUCCESS) {
                object.putOpt("duration", duration);
                if (eventCode == EVENT_CODE_INSTALL_SUCCESS) {
                    object.put("last_report_list_time", getInstance().getLastReportInstalledPluginListTimestamp());
                }
            }
            // Network type goes on download codes from 11000 up to 12998, covering success and
            // both download failures but not the 10000 start event, and on config codes 1 to 3.
            // For example, 12001 gets net_type and 21000 does not.
            if ((eventCode >= EVENT_CODE_DOWNLOAD_SUCCESS && eventCode < 12999) || (eventCode >= EVENT_CODE_REQUEST_START && eventCode <= EVENT_CODE_REQUEST_FAILED)) {
                object.putOpt("net_type", networkType);
            }
            // -1 means no status code was given, so the field is left out.
            if (netStatusCode != -1) {
                object.putOpt("net_status_code", netStatusCode);
            }
            if (throwable != null) {
                object.putOpt("throwable", AndroidUtils.getThrowableStack(throwable));
            }
        } catch (JSONException e) {
            DynamicLogger.e("PluginReportManager", "reportEvent exception:", e);
        }
        VesselDynamic.getAdapter().getExternalReporter().monitorCommonLog(REPORT_DISPATCHER_NAME, object);

        reportEventV2(eventCode, netStatusCode, bundle, duration, networkType, throwable);
    }

    /**
     * 上报当前已安装 Bundle 的子包列表（新接口）
     */
    private void reportInstalledBundleV2() {
        // The payload is split into a header with host and installed-bundle fields, an empty
        // params object, and a post holding the sub-bundle list. The header uses an empty name
        // rather than "none" when nothing is installed.
        try {
            JSONObject post = new JSONObject();
            JSONObject header = new JSONObject();
            JSONObject params = new JSONObject();

            BundleInfo currentBundleInfo = (BundleInfo) VesselDynamic.getBundleManager().getInstalledBundle();

            JSONArray plugins = new JSONArray();

            // With no installed bundle the list stays empty but is still sent.
            if (currentBundleInfo != null) {
                List<Bundle> bundles = currentBundleInfo.getBundles();
                for (Bundle bundle : bundles) {
                    JSONObject sub = new JSONObject();

                    // Both name fields come from generateBundleName, so they hold the same value.
                    sub.put("plugin_name", bundle.generateBundleName());
                    sub.put("sub_bundle_name", bundle.generateBundleName());
                    sub.put("sub_bundle_id", bundle.getBundleId());
                    sub.put("sub_bundle_state", bundle.getState());
                    sub.put("bundle_url", bundle.getBundleUrl());
                    plugins.put(sub);
                }
            }

            header.put("host_base_version", Version.getBaseVersionCode());
            header.put("host_patched_version", currentBundleInfo != null ? currentBundleInfo.getTargetVersionCode() : -1);
            header.put("installed_bundle_name", currentBundleInfo != null ? currentBundleInfo.getName() : "");
            header.put("installed_bundle_id", currentBundleInfo != null ? currentBundleInfo.getId() : -1);
            header.put("installed_bundle_version", currentBundleInfo != null ? currentBundleInfo.getVersion() : -1);

            post.put("plugins", plugins);

            VesselDynamic.getAdapter().getExternalReporter().monitorEvent(REPORT_DISPATCHER_NAME_V2_1, header, params, post);

        } catch (JSONException e) {
            DynamicLogger.e("PluginReportManager", "reportInstalledBundle exception:", e);
        }
    }

    /**
     * 上报当前已安装 Bundle 的子包列表，并记录上报时间
     */
    public void reportInstalledBundle() {
        // Sends the legacy list with common info, records the current time, then sends the v2
        // list. A JSONException while building the legacy payload skips the timestamp and both
        // sends, because they come after it in the same try.
        try {
            JSONObject post = new JSONObject();

            BundleInfo currentBundleInfo = (BundleInfo) VesselDynamic.getBundleManager().getInstalledBundle();

            JSONArray plugins = new JSONArray();

            if (currentBundleInfo != null) {
                List<Bundle> bundles = currentBundleInfo.getBundles();
                for (Bundle bundle : bundles) {
                    JSONObject sub = new JSONObject();

                    sub.put("plugin_name", bundle.generateBundleName());
                    sub.put("sub_bundle_name", bundle.generateBundleName());
                    sub.put("sub_bundle_id", bundle.getBundleId());
                    sub.put("sub_bundle_state", bundle.getState());
                    sub.put("bundle_url", bundle.getBundleUrl());
                    plugins.put(sub);
                }
            }

            post.put("plugins", plugins);
            putCommonInfo(post);

            // Set after the payload is built and before sending, so any install-success event
            // reported after this carries this time in last_report_list_time.
            this.mLastReportInstalledPluginListTimestamp = System.currentTimeMillis();

            VesselDynamic.getAdapter().getExternalReporter().monitorCommonLog(REPORT_DISPATCHER_NAME, post);

            /**
             * new api
             */
            reportInstalledBundleV2();

        } catch (JSONException e) {
            DynamicLogger.e("PluginReportManager", "reportInstalledBundle exception:", e);
        }
    }

    /**
     * Package-private; read by reportEvent for install-success events.
     */
    long getLastReportInstalledPluginListTimestamp() {
        return this.mLastReportInstalledPluginListTimestamp;
    }

    /**
     * 上报插件下载错误事件
     */
    public void notifyPluginDownloadErrorEvent(int eventCode, int netStatusCode, Bundle bundle, Throwable throwable) {
        // Network type is read from the context at report time. Duration is -1, but only success
        // codes write it.
        reportEvent(eventCode, netStatusCode, bundle, -1, NetworkUtils.getNetworkType(VesselDynamic.getContext()), throwable);
    }

    public void notifyPluginDownloadSuccessEvent(int eventCode, Bundle bundle, long duration) {
        reportEvent(eventCode, -1, bundle, duration, NetworkUtils.getNetworkType(VesselDynamic.getContext()), null);
    }


    /**
     * 上报插件当前事件
     */
    public void notifyPluginErrorEvent(int eventCode, Bundle bundle, Throwable throwable) {
        // Network type -1 is passed, so if a download or config code arrives here it is reported
        // with net_type -1.
        reportEvent(eventCode, -1, bundle, -1,-1, throwable);
    }

    /**
     * 上报插件当前事件
     */
    public void notifyPluginEvent(int eventCode, Bundle bundle) {
        reportEvent(eventCode, -1, bundle, -1,-1, null);
    }

    /**
     * Same arguments as notifyPluginEvent; the two load variants differ only by name.
     */
    public void notifyPluginLoadErrorEvent(int eventCode, Bundle bundle) {
        reportEvent(eventCode, -1, bundle, -1, -1, null);
    }

    public void notifyPluginLoadSuccessEvent(int eventCode, Bundle bundle) {
        reportEvent(eventCode, -1, bundle, -1, -1, null);
    }

    /**
     * 配置错误事件上报
     */
    public void notifyPluginRequestErrorEvent(int eventCode, int statusCode, Throwable throwable) {
        // No bundle is passed, so plugin fields report "none" and -1. statusCode becomes
        // net_status_code unless it is -1.
        reportEvent(eventCode, statusCode, null, -1, NetworkUtils.getNetworkType(VesselDynamic.getContext()), throwable);
    }

    public void notifyPluginRequestSuccessEvent(int eventCode, long duration) {
        reportEvent(eventCode, -1, null, duration, NetworkUtils.getNetworkType(VesselDynamic.getContext()), null);
    }


    /**
     * Passes -1 for network type, so a download success sent here reports net_type -1 instead of
     * the real type.
     */
    public void notifyPluginSuccessEvent(int eventCode, Bundle bundle, long duration) {
        reportEvent(eventCode, -1, bundle, duration, -1, null);
    }

    /**
     * Builds the v2 triple. The header names the plugin as "name(version)" and the event as
     * "name(code)", e.g. "installSuccess(21000)". The post holds common info, bundle version, id,
     * component name, loading units, and network and error fields. Unlike the legacy form it never
     * adds last_report_list_time. It is public, so it can be called without the legacy report.
     */
    public void reportEventV2(int eventCode, int netStatusCode, Bundle bundle, long duration, int networkType, Throwable throwable) {
        JSONObject header = new JSONObject();
        JSONObject params = new JSONObject();
        JSONObject post = new JSONObject();

        try {
            putCommonInfo(post);

            header.put("plugin_name", bundle != null ? String.format("%s(%s)", bundle.getBundleInfo().getName(), bundle.getBundleInfo().getVersion()) : "none");
            header.put("eventCode", eventCode);
            header.put("event", String.format("%s(%d)", getEventName(eventCode), eventCode));

            post.put("version_code", bundle != null ? bundle.getBundleInfo().getVersion() : -1);
            post.put("bundle_id", bundle != null ? bundle.getBundleId() : -1);

            post.put("componentName", bundle != null ? bundle.getComponentName() : "");
            post.put("loadingUnits", bundle != null ? bundle.getLoadingUnitIds() : new ArrayList<String>());

            if (eventCode == EVENT_CODE_DOWNLOAD_SUCCESS || eventCode == EVENT_CODE_INSTALL_SUCCESS || eventCode == EVENT_CODE_REQUEST_SUCCESS) {
                // Success durations go in params here, not alongside the other fields as in the
                // legacy object.
                params.putOpt("duration", duration);
            }
            if ((eventCode >= EVENT_CODE_DOWNLOAD_SUCCESS && eventCode < 12999) || (eventCode >= EVENT_CODE_REQUEST_START && eventCode <= EVENT_CODE_REQUEST_FAILED)) {
                post.putOpt("net_type", networkType);
            }
            if (netStatusCode != -1) {
                post.putOpt("net_status_code", netStatusCode);
            }
            if (throwable != null) {
                post.putOpt("throwable", AndroidUtils.getThrowableStack(throwable));
            }
        } catch (JSONException e) {
            DynamicLogger.e("PluginReportManager", "reportEvent exception:", e);
        }
        // Sent whether or not building the objects succeeded.
        VesselDynamic.getAdapter().getExternalReporter().monitorEvent(REPORT_DISPATCHER_NAME_V2, header, params, post);
    }

}
