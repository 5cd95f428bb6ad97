/*
 * Fetches plugin configuration from a server on the adapter's worker executor, leaving the URL,
 * request body and response handling to subclasses. Because the init flag is static, init runs
 * once per process; in auto mode it registers a foreground listener and queries right away. A
 * query is skipped if it is not forced and the last success was under five minutes ago, or if the
 * device is offline. Otherwise it posts up to twice, stops at the first success or exception, and
 * reports the outcome.
 */
package com.bytedance.flutter.vessel.dynamic.network;

import android.app.Application;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bytedance.flutter.vessel.dynamic.VesselDynamic;
import com.bytedance.flutter.vessel.dynamic.log.DynamicLogger;
import com.bytedance.flutter.vessel.dynamic.reporter.PluginReportManager;
import com.bytedance.flutter.vessel.dynamic.state.ApplicationStateListener;
import com.bytedance.flutter.vessel.dynamic.state.ApplicationStateManager;
import com.bytedance.flutter.vessel.dynamic.util.NetworkUtils;

import org.json.JSONObject;

/**
 * 负责请求 plugin 配置
 */
public abstract class BaseServerConfigManager {

  private static final String TAG = "vessel-" + BaseServerConfigManager.class.getSimpleName();

  /**
   * Static, so once any instance has run init, later init calls return early even on other
   * instances, whose mApplication stays null and whose queries are then never queued.
   */
  private static volatile boolean sInited = false;

  /**
   * Written only after a successful response, so a failed query does not start the five-minute
   * wait.
   */
  private static long sLastGetSettingsTime = 0;

  private Application mApplication;

  // get setting 间隔
  private static final long GET_SETTINGS_INTERVAL = 5 * 60 * 1000; // 5m

  protected abstract String getUrl();

  protected abstract byte[] generateBody();

  protected abstract void handleResponse(JSONObject response, int requestType) throws Exception;

  public final void init() {
    init(true);
  }

  /**
   * Passing false stores the Application but skips the listener and the first query, so callers
   * must then call startDownload themselves.
   */
  public final void init(boolean auto) {
    if (sInited) {
      return;
    }
    mApplication = VesselDynamic.getAdapter().getApplication();
    sInited = true;
    if (auto) {
      ApplicationStateManager.getInstance().init(mApplication);
      ApplicationStateManager.getInstance().addAppStateListener(new ServerApplicationStateListener());
      startDownload(false, false);
    }
  }

  /**
   * force skips the five-minute throttle. forOriginalBundle makes handleResponse receive request
   * type 2 instead of 1.
   */
  public final void startDownload(boolean force, boolean forOriginalBundle) {
    if (drop()) {
      new QueryServerTask(force, forOriginalBundle).executeOnExecutor(VesselDynamic.getAdapter().getWorkerExecutor());
    }
  }

  /**
   * Returns true only once init has run and an Application was obtained; only then is a query
   * queued.
   */
  private boolean drop() {
    if (!sInited) {
      return false;
    }
    if (mApplication == null) {
      return false;
    }
    return true;
  }

  private class QueryServerTask extends AsyncTask<String, Void, Void> {

    private boolean forceQuery;
    private boolean forOriginalBundle;

    QueryServerTask(boolean force, boolean forOriginalBundle) {
      forceQuery = force;
      this.forOriginalBundle = forOriginalBundle;
    }

    @Override
    protected Void doInBackground(String... params) {
      // Example: after a success at time t, a non-forced query at t plus three minutes returns
      // here, while one at t plus six minutes goes on.
      if ((System.currentTimeMillis() - sLastGetSettingsTime) < GET_SETTINGS_INTERVAL
          && !forceQuery) {
        return null;
      }
      if (!NetworkUtils.isNetworkOn(VesselDynamic.getContext())) {
        // 无网络
        return null;
      }

      // 监控指标上报分母
      PluginReportManager.getInstance().notifyPluginEvent(1, null);

      int retryTime = 2;
      int errorCode = -1;
      long start = System.currentTimeMillis();

      Exception errorException = null;

      // A second attempt happens only after an empty body or a non-success message. Any exception,
      // including one from handleResponse, leaves the loop at once. errorCode keeps the last
      // parsed server value, or -1 if none was parsed.
      for (int i = 0; i < retryTime; i++) {
        try {
          DynamicLogger.d(TAG, "AutoDownload start:" + getUrl());
          String response = VesselDynamic.getAdapter().getHttpClient().executePost(33554432, getUrl(), generateBody(), "application/json; charset=utf-8");
          if (!TextUtils.isEmpty(response)) {
            JSONObject json = new JSONObject(response);
            // getInt and getString throw when a key is absent, which lands in the catch and ends
            // the attempts.
            errorCode = json.getInt("errorCode");
            String msg = json.getString("message");
            if (msg.equals("success")) {
              DynamicLogger.d(TAG, "SaveuResponse：" + response);

              final int requestType = forOriginalBundle ? 2 : 1;
              long requestTime = System.currentTimeMillis() - start;
              handleResponse(json, requestType);

              // 上报succ报点
              PluginReportManager.getInstance().notifyPluginRequestSuccessEvent(
                  2, requestTime
              );

              // Set only after handleResponse returns, so a throwing handler leaves the timestamp
              // unchanged and the next query is not throttled.
              sLastGetSettingsTime = System.currentTimeMillis();

              // 同时return掉
              return null;
            } else {
              DynamicLogger.e(TAG, "Request plugin config failed:" + msg);
            }
          }
        } catch (Exception e) {
          errorException = e;
          DynamicLogger.e(TAG, "Request plugin config failed exception:", e);
          break;
        }
      }
      // Reached after two unsuccessful attempts or an exception. errorException stays null when
      // only the server message failed.
      PluginReportManager.getInstance().notifyPluginRequestErrorEvent(
          3, errorCode, errorException
      );
      return null;
    }
  }

  class ServerApplicationStateListener implements ApplicationStateListener {
    @Override
    public void intoFront() {
      DynamicLogger.d(TAG, "IntoFront, try start download");
      // Every return to the foreground queues a non-forced query, which the task's throttle limits
      // to at most one success per five minutes.
      startDownload(false, false);
    }

    @Override
    public void intoBackground() {

    }

    @Override
    public void startFirstActivity() {

    }
  }
}
