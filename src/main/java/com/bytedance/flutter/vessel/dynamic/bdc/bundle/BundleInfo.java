/*
 * Holds one bundle version's JSON and a Bundle for each item of its bundles array. The getters
 * read the JSON, and toJson rebuilds that array from the Bundle objects so their current states
 * are written with it. fromSaveuResponse builds one info per saveu item, stamping each with the
 * package's id, name, version and offline flag.
 */
package com.bytedance.flutter.vessel.dynamic.bdc.bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One version of a Flutter package: the host baseline it patches, the version it brings it to and
 * its sub bundles. The "original" info describes the baseline's own deferred components. Built
 * from a config entry {"id","name","version","offline"} and each item of its "saveu" content
 * {"base_version_code","target_version_code","original","bundles":[…]}.
 */
public class BundleInfo {
    private final JSONObject mJson;
    private final List<Bundle> mBundles = new ArrayList<>();

    private BundleInfo(JSONObject json) throws JSONException {
        mJson = json;
        // A missing bundles array throws, so such a record cannot be read back.
        JSONArray bundles = json.getJSONArray("bundles");
        for (int i = 0; i < bundles.length(); i++) {
            mBundles.add(new Bundle(this, bundles.getJSONObject(i)));
        }
    }

    public static List<BundleInfo> fromSaveuResponse(JSONObject flutter, JSONArray saveu) throws JSONException {
        List<BundleInfo> infos = new ArrayList<>();
        for (int i = 0; i < saveu.length(); i++) {
            // The item is copied through its text, so the fields put below do not change the
            // caller's array.
            JSONObject json = new JSONObject(saveu.getJSONObject(i).toString());
            // id and version are required and throw when absent; name and offline fall back to
            // empty and false.
            json.put("id", flutter.getInt("id"));
            json.put("name", flutter.optString("name"));
            json.put("version", flutter.getInt("version"));
            json.put("offline", flutter.optBoolean("offline", false));
            infos.add(new BundleInfo(json));
        }
        return infos;
    }

    public static BundleInfo fromJson(String text) throws JSONException {
        return new BundleInfo(new JSONObject(text));
    }

    public String toJson() throws JSONException {
        JSONArray bundles = new JSONArray();
        for (Bundle bundle : mBundles) {
            bundles.put(bundle.toJson());
        }
        // Replaces bundles inside mJson and returns its text; mJson keeps the new array
        // afterwards.
        return mJson.put("bundles", bundles).toString();
    }

    public int getId() {
        return mJson.optInt("id");
    }

    public String getName() {
        return mJson.optString("name");
    }

    public int getVersion() {
        return mJson.optInt("version");
    }

    public int getBaseVersionCode() {
        return mJson.optInt("base_version_code");
    }

    public int getTargetVersionCode() {
        return mJson.optInt("target_version_code");
    }

    public boolean isOriginalBundle() {
        return mJson.optBoolean("original");
    }

    public boolean getIsOffline() {
        return mJson.optBoolean("offline");
    }

    public List<Bundle> getBundles() {
        return mBundles;
    }

    public Bundle getBundleByUnitId(int loadingUnitId) {
        // The first sub bundle listing the unit wins; null when none does.
        for (Bundle bundle : mBundles) {
            if (bundle.containLoadingUnit(loadingUnitId)) {
                return bundle;
            }
        }
        return null;
    }

    public Bundle getBundleById(int bundleId) {
        for (Bundle bundle : mBundles) {
            if (bundle.getBundleId() == bundleId) {
                return bundle;
            }
        }
        return null;
    }

    /** The sub bundle of loading unit 1 (the app's main code), else the first one. */
    public Bundle getBaseBundle() {
        Bundle base = getBundleByUnitId(1);
        // Units [2,3] then [1] give the second one; with no unit 1 the first entry is used, and an
        // empty list gives null.
        return base != null || mBundles.isEmpty() ? base : mBundles.get(0);
    }

    public int getBaseBundleId() {
        Bundle base = getBaseBundle();
        // -1 when the info has no sub bundles.
        return base == null ? -1 : base.getBundleId();
    }

    public String generateBundleInfoName() {
        // Name home with id 7 gives home_7; the version is not part of it.
        return getName() + "_" + getId();
    }

    /** Same package version. */
    public boolean isSameVersion(BundleInfo other) {
        // Compares id, version and the original flag only, not the name or base version code; a
        // null other is never the same.
        return other != null && other.getId() == getId() && other.getVersion() == getVersion()
                && other.isOriginalBundle() == isOriginalBundle();
    }

    @Override
    public String toString() {
        return generateBundleInfoName() + " v" + getVersion() + " (" + getBaseVersionCode() + "->" + getTargetVersionCode() + ") " + mBundles;
    }
}
