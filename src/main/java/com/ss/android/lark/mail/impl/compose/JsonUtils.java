package com.ss.android.lark.mail.impl.compose;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the JSON that the editor hands over. */
final class JsonUtils {
    private JsonUtils() {
    }

    /** The object that the text holds, an empty one when it holds none. */
    static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
