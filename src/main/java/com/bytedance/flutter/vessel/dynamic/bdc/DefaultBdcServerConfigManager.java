/*
 * Fetches plugin configuration from a server and acts on the bundle infos it describes.
 * handleResponse walks the response's "flutter" array: an entry with a url has its content fetched
 * by handleConfigRequest, falling back to backup_urls, and the BundleInfo objects parsed from it
 * go either to handleBundleInfo or, for type 2, only to the original-bundle update.
 * handleBundleInfo stores online original infos, downloads infos that pass checkBaseBundle and
 * rolls back offline ones. An entry without a url that is flagged offline rolls back the installed
 * bundle when id, version and name match. generateBody and getUrl override hooks of
 * BaseServerConfigManager for the outgoing request.
 */
package com.bytedance.flutter.vessel.dynamic.bdc;

import android.text.TextUtils;

import com.bytedance.apm.agent.instrumentation.HttpInstrumentation;
import com.bytedance.flutter.vessel.dynamic.VesselDynamic;
import com.bytedance.flutter.vessel.dynamic.bdc.bundle.Bundle;
import com.bytedance.flutter.vessel.dynamic.bdc.bundle.BundleInfo;
import com.bytedance.flutter.vessel.dynamic.log.DynamicLogger;
import com.bytedance.flutter.vessel.dynamic.network.BaseServerConfigManager;
import com.bytedance.flutter.vessel.dynamic.util.Version;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultBdcServerConfigManager extends BaseServerConfigManager {

    private static final String TAG = "vessel-" + DefaultBdcServerConfigManager.class.getSimpleName();
    /**
     * Only an online original bundle info is stored as the original. Returning true tells callers
     * to stop, so an original info never reaches the download path; an offline original info
     * returns false and falls through.
     */
    private boolean checkAndUpdateIfIsOriginalBundle(BundleInfo bundleInfo) {
        if (bundleInfo.isOriginalBundle() && !bundleInfo.getIsOffline()) {
            // Original bundle info only updates the stored original bundle
            VesselDynamic.getBundleManager().updateOriginalBundle(bundleInfo);
            return true;
        }
        return false;
    }

    /**
     * Applies the gates in order and returns false at the first failure: host baseline match, base
     * below target, download needed, non-empty sub bundles. Example: base 5 with target 5 fails
     * the second gate, while base 5, target 6 on a host with baseline 5 goes on to the download
     * check. An exception from any lookup also yields false.
     */
    private boolean checkBaseBundle(BundleInfo bundleInfo) {
        try {
            // 1. check bundle baseline version is equal to the host baseline
            if (Version.getBaseVersionCode() != bundleInfo.getBaseVersionCode()) {
                DynamicLogger.d(TAG, "Baseline version not match,host baseline: " + Version.getBaselineVersionNumber()
                        + ", bundle baseline: " + bundleInfo.getBaseVersionCode());
                VesselDynamic.getAdapter().getErrorInfoNotifier().onErrorInfo("Baseline version not match,host baseline: " + Version.getBaselineVersionNumber()
                        + ", bundle baseline: " + bundleInfo.getBaseVersionCode());
                return false;
            }
            // 2. check bundle baseVersion < targetVersion
            if (bundleInfo.getBaseVersionCode() >= bundleInfo.getTargetVersionCode()) {
                DynamicLogger.d(TAG, "Invalid bundle? Target version is less/equal to baseline: " + bundleInfo.getBaseVersionCode()
                        + ", target version: " + bundleInfo.getTargetVersionCode());
                VesselDynamic.getAdapter().getErrorInfoNotifier().onErrorInfo("Target version is less/equal to baseline: " + bundleInfo.getBaseVersionCode()
                        + ", target version: " + bundleInfo.getTargetVersionCode());
                return false;
            }

            // 3. check whether the bundle needs to be downloaded
            if (!VesselDynamic.getBundleManager().isBundleNeedDownload(bundleInfo, bundleInfo.getBaseBundleId())) {
                DynamicLogger.d(TAG, "The bundle don't need to be downloaded, skip");
                return false;
            }

            if (bundleInfo.getBundles().size() == 0) {
                DynamicLogger.d(TAG, "The bundleInfo don't have any sub bundles");
                return false;
            }
        } catch (Exception e) {
            DynamicLogger.e(TAG, "checkBundle exception:", e);
            return false;
        }
        return true;
    }

    /**
     * The original-bundle check runs first so original infos never reach the download path. An
     * info failing checkBaseBundle is rolled back only when offline, with false passed to
     * rollbackBundleIfNeed, whereas offline entries in handleResponse pass true.
     */
    private void handleBundleInfo(BundleInfo bundleInfo) {

        List<Bundle> bundles = bundleInfo.getBundles();
        // ignore bundle info without sub bundles
        if (bundles == null || bundles.size() == 0) {
            return;
        }

        // Check and update the original bundle if necessary
        if (checkAndUpdateIfIsOriginalBundle(bundleInfo)) {
            return;
        }

        // 1. check whether the bundle matches the host and needs downloading
        if (checkBaseBundle(bundleInfo)) {
            // 2. start downloading
            VesselDynamic.getBundleManager().getDownloader().downloadBundle(bundleInfo, bundleInfo.getBaseBundleId(), false);
        } else if (bundleInfo.getIsOffline()) {
            VesselDynamic.getBundleManager().rollbackBundleIfNeed(bundleInfo, false);
        }
    }

    /**
     * Plain GET of a config url that returns the body, or an empty string on a non-200 status or
     * any exception; callers treat empty as failure. packageId is not used. Because getInputStream
     * is read before the status, an error status usually surfaces as an IOException and returns ""
     * through the catch. The stream and connection are closed in finally on every path.
     */
    private String handleConfigRequest(String originUrl, String packageId) {
        String responseStr = "";
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(originUrl);
            connection = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            inputStream = connection.getInputStream();
            int responseCode = connection.getResponseCode();
            if (inputStream != null && responseCode == 200) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
                BufferedReader reader = new BufferedReader(inputStreamReader);
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line terminators and a newline is appended after each line,
                    // so a two-line body "a", "b" becomes "a\nb\n".
                    responseStr += new StringBuilder().append(line).append("\n").toString();
                }
                DynamicLogger.d(TAG, "handleConfigRequest: " + responseStr);
            } else {
                DynamicLogger.d(TAG, "handleConfigRequest fail: " + responseCode);
            }
            return responseStr;
        } catch (Exception e) {
            DynamicLogger.e(TAG, "handleConfigRequest exception:", e);
            return "";
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected byte[] generateBody() {
        JSONObject jsonRequest = new JSONObject();
        JSONObject flutter = new JSONObject();
        try {
            flutter.put("type", "Android");
            JSONArray launchJson = new JSONArray();
            BundleInfo installedBundleInfo = (BundleInfo) VesselDynamic.getBundleManager().getInstalledBundle();

            if (installedBundleInfo != null) {
                JSONObject packageJson = new JSONObject();
                // Example: installed id 7 at version 3 becomes {"id":7,"version":[3]}.
                packageJson.put("id", installedBundleInfo.getId());

                JSONArray installedBundleVersion = new JSONArray();
                installedBundleVersion.put(installedBundleInfo.getVersion());
                packageJson.put("version", installedBundleVersion);

                launchJson.put(packageJson);
            }

            flutter.put("package", launchJson);

            jsonRequest.put("flutter", flutter);
            return jsonRequest.toString().getBytes();

        } catch (JSONException exception) {
            DynamicLogger.e(TAG, "QueryServerTask.generateBody() exception:", exception);
            exception.printStackTrace();
        }
        return new byte[0];
    }

    @Override
    protected String getUrl() {
        // The config server is a setting; unless set, it is this machine.
        return System.getProperty("vessel.dynamic.config_url", "http://localhost:8089/api/plugin/config/v4/");
    }

    @Override
    protected void handleResponse(JSONObject jsonObject, int type) throws Exception {
        JSONObject data = jsonObject.getJSONObject("data");
        JSONArray flutterArray = data.getJSONArray("flutter");
        if (flutterArray != null && flutterArray.length() > 0) {
            for (int i = 0; i < flutterArray.length(); i++) {
                JSONObject flutter = flutterArray.getJSONObject(i);

                // getString throws when "url" is absent, so each entry needs the key; only a
                // non-empty value makes the entry fetchable.
                String saveuUrl = flutter.getString("url");
                if (!TextUtils.isEmpty(saveuUrl)) {
                    // Try the backup urls if the main url returns no configuration
                    String saveuContent = handleConfigRequest(saveuUrl, flutter.getString("id"));
                    if (TextUtils.isEmpty(saveuContent)) {
                        // backup_urls is read only after the main url returns nothing, and
                        // getJSONArray throws if it is missing then.
                        JSONArray backupUrls = flutter.getJSONArray("backup_urls");
                        if (backupUrls != null && backupUrls.length() > 0) {
                            // Backups are tried in order and the first non-empty body wins; with
                            // three backups where the second answers, the third is never
                            // requested.
                            for (int j = 0; j < backupUrls.length(); j++) {
                                String backupUrl = backupUrls.getString(j);
                                DynamicLogger.d(TAG, "Try back url: " + backupUrl);
                                saveuContent = handleConfigRequest(backupUrl, flutter.getString("id"));
                                if (!TextUtils.isEmpty(saveuContent)) {
                                    break;
                                }
                            }
                        }

                        if (TextUtils.isEmpty(saveuContent)) {
                            DynamicLogger.d(TAG, "Request config fail(" + jsonObject);
                            throw new Exception("Request config fail(" + jsonObject);
                        }
                    }

                    // The fetched body must parse as a JSON array, and fromSaveuResponse combines
                    // it with the entry to build the infos.
                    List<BundleInfo> bundleInfoList = BundleInfo.fromSaveuResponse(flutter, new JSONArray(saveuContent));
                    if (bundleInfoList != null && bundleInfoList.size() > 0) {
                        for (BundleInfo bundleInfo : bundleInfoList) {
                            DynamicLogger.d(TAG, "BundleInfo parsed: " + bundleInfo + " " + type);
                            // Type 1 runs the full handling for each info. Type 2 only updates the
                            // original bundle and returns from the whole method at the first
                            // original info, skipping later infos and entries. Any other type only
                            // logs.
                            if (type == 1) {
                                handleBundleInfo(bundleInfo);
                            } else if (type == 2) {
                                if (checkAndUpdateIfIsOriginalBundle(bundleInfo)) {
                                    // Stop once the original bundle has been updated
                                    return;
                                }
                            }
                        }
                    } else {
                        DynamicLogger.d(TAG, "Can't generate bundleInfo from response: " + saveuContent);
                    }
                } else if (flutter.optBoolean("offline", false)) {
                    String offlineShardName = flutter.optString("name", "");
                    int offlineId = flutter.optInt("id", 0);
                    int offlineVersion = flutter.optInt("version", 0);

                    BundleInfo bundleInfo = (BundleInfo) VesselDynamic.getBundleManager().getInstalledBundle();
                    if (bundleInfo != null) {
                        if (bundleInfo.getVersion() == offlineVersion && bundleInfo.getId() == offlineId && TextUtils.equals(bundleInfo.getName(), offlineShardName)) {
                            VesselDynamic.getBundleManager().rollbackBundleIfNeed(bundleInfo, true);
                        }
                    }
                }
            }
        }
    }
}
