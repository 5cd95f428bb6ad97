/*
 * Wraps one sub bundle entry of a bundle info. Most getters read straight from the JSON object,
 * the loading unit ids and backup URLs are copied into lists at construction, and the state lives
 * in a field that setState changes and announces to listeners. toJson writes the state back into
 * the same JSON object, so it survives the save and the next parse restores it.
 */
package com.bytedance.flutter.vessel.dynamic.bdc.bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One sub bundle: a zip of the code and assets of some Flutter loading units (a deferred component),
 * with its download address and md5, and its state.
 * Config: {"bundle_id":2,"component_name":"chat","loading_units":[2,3],"url":"…","backup_urls":[…],"md5":"…"}
 */
public class Bundle {
    /**
     * Stored as plain ints in the JSON; the manager code tests only for equality with
     * STATE_INSTALLED.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_DOWNLOADED = 2;
    public static final int STATE_DOWNLOAD_FAIL = 4;
    public static final int STATE_INSTALLED = 100;
    public static final int STATE_INSTALL_FAIL = 102;
    public static final int STATE_VERIFY_FAIL = 103;

    private final BundleInfo mBundleInfo;
    private final JSONObject mJson;
    private final List<Integer> mLoadingUnitIds = new ArrayList<>();
    private final List<String> mBackupUrls = new ArrayList<>();
    private volatile int mState;
    /**
     * Copy-on-write so setState can walk the listeners while others add or remove one.
     */
    private final List<BundleStateListener> mListeners = new CopyOnWriteArrayList<>();

    /**
     * Package-private: BundleInfo builds each instance with itself as owner.
     */
    Bundle(BundleInfo info, JSONObject json) throws JSONException {
        mBundleInfo = info;
        mJson = json;
        // loading_units is required and a missing array throws; backup_urls may be absent.
        JSONArray units = json.getJSONArray("loading_units");
        for (int i = 0; i < units.length(); i++) {
            mLoadingUnitIds.add(units.getInt(i));
        }
        JSONArray backups = json.optJSONArray("backup_urls");
        for (int i = 0; backups != null && i < backups.length(); i++) {
            mBackupUrls.add(backups.getString(i));
        }
        // A saved state is restored; a fresh config entry starts at STATE_NONE.
        mState = json.optInt("state", STATE_NONE);
    }

    JSONObject toJson() throws JSONException {
        // Returns mJson itself after storing the state in it, not a copy.
        return mJson.put("state", mState);
    }

    public BundleInfo getBundleInfo() {
        return mBundleInfo;
    }

    public int getBundleId() {
        // Missing keys give 0 here and empty strings in the string getters.
        return mJson.optInt("bundle_id");
    }

    public String getComponentName() {
        return mJson.optString("component_name");
    }

    public List<Integer> getLoadingUnitIds() {
        return mLoadingUnitIds;
    }

    public boolean containLoadingUnit(int loadingUnitId) {
        return mLoadingUnitIds.contains(loadingUnitId);
    }

    public String getBundleUrl() {
        return mJson.optString("url");
    }

    public List<String> getBackupUrls() {
        return mBackupUrls;
    }

    public String getMd5() {
        return mJson.optString("md5");
    }

    public int getState() {
        return mState;
    }

    /**
     * Listeners are told on the caller's thread, even when the state did not change.
     */
    public void setState(int state) {
        mState = state;
        for (BundleStateListener listener : mListeners) {
            listener.onStateChange(state);
        }
    }

    public void addBundleStateListener(BundleStateListener listener) {
        mListeners.add(listener);
    }

    public void removeBundleStateListener(BundleStateListener listener) {
        mListeners.remove(listener);
    }

    public String generateBundleName() {
        // Info name home with component chat gives home_chat; without a component name, bundle id
        // 2 gives home_2.
        return mBundleInfo.getName() + "_" + (getComponentName().isEmpty() ? String.valueOf(getBundleId()) : getComponentName());
    }

    @Override
    public String toString() {
        return generateBundleName() + "(" + getBundleId() + ", units " + mLoadingUnitIds + ", state " + mState + ")";
    }

    public interface BundleStateListener {
        void onStateChange(int state);
    }
}
