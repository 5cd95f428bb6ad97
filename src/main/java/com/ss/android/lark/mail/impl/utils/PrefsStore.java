package com.ss.android.lark.mail.impl.utils;

import android.content.SharedPreferences;

import com.google.gson.Gson;

/** A preferences file that keeps objects as JSON. */
public class PrefsStore {
    private static final Gson GSON = new Gson();
    private final SharedPreferences prefs;

    public PrefsStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public void putJSONObject(String key, Object value) {
        prefs.edit().putString(key, value == null ? null : GSON.toJson(value)).apply();
    }

    /** The object kept under key, null when none is or it can't be read. */
    public <T> T getJSONObject(String key, Class<T> type) {
        String json = prefs.getString(key, null);
        try {
            return json == null ? null : GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
