package com.zendarix.helper;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads values out of JSON text. A key that is missing or JSON null gives "".
 */
public class GeneralFunctions {

    public GeneralFunctions(Context context) {
    }

    public String getJsonValue(String key, String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        return obj.isNull(key) ? "" : obj.getString(key);
    }

    public JSONArray getJsonArray(String key, String json) throws JSONException {
        return new JSONObject(json).getJSONArray(key);
    }

    public JSONObject getJsonObject(JSONArray array, int index) throws JSONException {
        return array.getJSONObject(index);
    }
}
