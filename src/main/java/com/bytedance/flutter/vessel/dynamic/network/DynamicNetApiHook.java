/*
 * Supplies common request parameters for the network library's API hook: platform, app ID,
 * channel, ABI width, SDK level, version codes and device ID. addCommonParams appends them to a
 * URL as an encoded query string. The remaining hook callbacks do nothing or return null.
 */
package com.bytedance.flutter.vessel.dynamic.network;

import android.os.Build;
import android.util.Pair;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.flutter.vessel.dynamic.DynamicOption;
import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.ttnet.http.HttpRequestInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DynamicNetApiHook implements NetworkParams.ApiProcessHook<HttpRequestInfo> {

  private String mAppId;
  private boolean mIsDebug;
  private DynamicOption.NetworkOption mNetworkOption;

  public DynamicNetApiHook(String appId, boolean isDebug, DynamicOption.NetworkOption option) {
    mAppId = appId;
    mIsDebug = isDebug;
    mNetworkOption = option;
  }

  public void onTryInit() {
  }

  public void putCommonParams(Map<String, String> params, boolean signParam) {
    if (params == null) {
      return;
    }
    params.put("device_platform", "android");
    params.put("aid", mAppId);
    // Without an option channel, release builds send an empty channel and only debug builds get
    // the default test value.
    String channel = "";
    if (mNetworkOption != null && mNetworkOption.channel != null) {
      channel = mNetworkOption.channel;
    } else {
      if (mIsDebug) {
        // 如下设置为默认值，不能乱改；如果要自定义值那需要提供自己的NetworkOption
        channel = "local_test";
      }

    }
    params.put("channel", channel);

    // 按是否支持 64 位 ABI 上报位数
    int abiSize = Build.SUPPORTED_64_BIT_ABIS.length;
    params.put("os_version", abiSize > 0 ? "64" : "32");
    params.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
    // Without an option, both version codes and the device ID fall back to the string "0". With an
    // option, deviceId is stored exactly as the option holds it.
    params.put("update_version_code", mNetworkOption == null ? "0" : String.valueOf(mNetworkOption.appVersionNum));
    params.put("version_code", mNetworkOption == null ? "0" : String.valueOf(mNetworkOption.appVersionNum));
    params.put("device_id", mNetworkOption != null ? mNetworkOption.deviceId : "0");
  }

  /**
   * encryptUserId is passed on as signParam, which putCommonParams does not use. A URL without '?'
   * gets '?' before the formatted pairs, and one that already has '?' gets '&'.
   */
  public String addCommonParams(String url, boolean encryptUserId) {
    StringBuilder sb = new StringBuilder(url);
    if (url.indexOf('?') < 0) {
      sb.append("?");
    } else {
      sb.append("&");
    }
    // LinkedHashMap keeps putCommonParams' insertion order, so the parameters always appear in the
    // same sequence in the query string.
    Map<String, String> cp = new LinkedHashMap<>();
    putCommonParams(cp, encryptUserId);
    List<Pair<String, String>> list = new ArrayList<>();
    for (Map.Entry<String, String> item : cp.entrySet()) {
      list.add(new Pair<>(item.getKey(), item.getValue()));
    }
    sb.append(NetworkUtils.format(list, "UTF-8"));
    return sb.toString();
  }

  public Map<String, String> getCommonParamsByLevel(int level) {
    return null;
  }

  public String addRequestVertifyParams(String url, boolean reqBody, Object... args) {
    return null;
  }

  public void handleApiOk(String api, long requestId, HttpRequestInfo info) {

  }

  public void handleApiError(String api, Throwable err, long requestId, HttpRequestInfo info) {

  }
}
