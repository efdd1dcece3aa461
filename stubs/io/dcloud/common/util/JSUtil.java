// Stand-in for the app runtime (a host program, not rebuilt): hands callbacks to the page through
// IWebview and writes JS literals.
package io.dcloud.common.util;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSUtil {
    public static final int OK = 1;
    public static final int ERROR = 2;

    /** message is sent as a JS literal when isJson is true, else as a quoted string. */
    public static void execCallback(IWebview webview, String callbackId, String message, int status, boolean isJson,
                                    boolean keepCallback) {
        webview.executeCallback(callbackId, wrapJsVar(message, !isJson), status, keepCallback);
    }

    public static void execCallback(IWebview webview, String callbackId, JSONObject message, int status,
                                    boolean keepCallback) {
        webview.executeCallback(callbackId, message.toString(), status, keepCallback);
    }

    /** value as a JS literal: quoted when isString is true, as it is otherwise. */
    public static String wrapJsVar(String value, boolean isString) {
        return isString ? JSONObject.quote(value) : value;
    }

    public static String wrapJsVar(JSONArray value) {
        return value.toString();
    }
}
