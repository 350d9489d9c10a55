/*
 * Turns a JSONObject into the body of a form-encoded POST; its one static method walks the keys in
 * the order keys() yields and encodes each key and the toString of its value.
 */
package com.garnorio.shooter.Helper;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.Iterator;

public class Common {

    /**
     * The object's pairs as an application/x-www-form-urlencoded body, keys and values encoded in
     * UTF-8, e.g. {"FullName":"Jo Ann"} becomes "FullName=Jo+Ann".
     */
    public static String getPostDataString(JSONObject params) throws Exception {
        StringBuilder result = new StringBuilder();
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // The ampersand goes only between pairs, so an empty object gives an empty string.
            if (result.length() > 0) {
                result.append("&");
            }
            result.append(URLEncoder.encode(key, "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(params.get(key).toString(), "UTF-8"));
        }
        return result.toString();
    }
}
