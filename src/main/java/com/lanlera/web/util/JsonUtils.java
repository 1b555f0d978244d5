/*
 * Matches JSON objects against a template. One check requires every template key to match, and
 * another accepts an array if any of its template objects matches. A third follows a template's
 * first-key chain to pull out a value.
 */
package com.lanlera.web.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JsonUtils {

    private static final Logger log = LoggerFactory.getLogger(JsonUtils.class);

    public static boolean existJsonObject(JSONObject paramJson, JSONObject includeJson) {
        // An empty template matches any object.
        for (Map.Entry<String, Object> includeEntry : includeJson.entrySet()) {
            Object paramValue = paramJson.get(includeEntry.getKey());
            if (paramValue instanceof JSONObject && includeEntry.getValue() instanceof JSONObject) {
                boolean exist = existJsonObject((JSONObject) paramValue, (JSONObject) includeEntry.getValue());
                if (!exist) {
                    return false;
                }
            } else {
                // Leaves are compared as strings, so 1 matches "1". A key missing from paramJson
                // matches a template value of null or "null".
                if (!String.valueOf(includeEntry.getValue()).equals(String.valueOf(paramValue))) {
                    return false;
                }
            }
        }
        return true;
    }

    public static Boolean existJsonObject(JSONObject paramJson, JSONArray includeJson) {
        for (int i = 0; i < includeJson.size(); i++) {
            // Non-object elements are skipped, so an empty array, or one with no matching object,
            // yields false.
            if (includeJson.get(i) instanceof JSONObject) {
                boolean exist = existJsonObject(paramJson, includeJson.getJSONObject(i));
                if (exist) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 按 includeJson 的第一个键逐层取出 paramJson 中对应的值
     */
    public static Object getJsonValue(JSONObject paramJson, JSONObject includeJson) {
        for (Iterator<Map.Entry<String, Object>> iterator = includeJson.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, Object> includeEntry = iterator.next();
            Object paramValue = paramJson.get(includeEntry.getKey());
            // Only the first template entry is followed. Descent stops where either side is not an
            // object, returning paramJson's value at that point, which may itself be an object or
            // null.
            if (paramValue instanceof JSONObject && includeEntry.getValue() instanceof JSONObject) {
                return getJsonValue((JSONObject) paramValue, (JSONObject) includeEntry.getValue());
            } else {
                return paramValue;
            }
        }
        return null;
    }
}
