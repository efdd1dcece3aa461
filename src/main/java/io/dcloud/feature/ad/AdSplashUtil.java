package io.dcloud.feature.ad;

import io.dcloud.common.DHInterface.IApp;

import org.json.JSONObject;

public class AdSplashUtil {
    /**
     * The ad configuration entry of adpid as a JSON string, or null when the app has none.
     */
    public static String getAdpId(IApp app, String adpid) {
        JSONObject config = app.obtainAdConfig();
        JSONObject entry = config == null ? null : config.optJSONObject(adpid);
        return entry == null ? null : entry.toString();
    }
}
