package io.dcloud.feature.ad;

import android.app.Activity;
import android.content.Context;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.feature.nativeObj.NativeView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An ad network's module, loaded by AdFlowMgr under its provider name.
 */
public interface IADBaseModule {
    /**
     * Provider name to that provider's flow-ad status, shared by all modules; 2 once its ads loaded.
     */
    Map<String, Integer> adStatus = new ConcurrentHashMap<>();

    void loadReward(IApp app, Activity activity, String pspAdpId, String dcloudAdId, RewardResultListener listener);

    void showReward();

    void destroyReward();

    void getADs(IApp app, Activity activity, String pspAdpId, String dcloudAdId, int count, String adType,
                String width, ADsRequestResultListener listener);

    /** This module's flow-ad status: 0 or 1 while its request is pending. */
    int getAdStutus();

    void releaseAdData(JSONObject adOption, NativeView nativeView);

    /** The ads that adOption names, or null. */
    Object findADs(JSONObject adOption);

    /** "adid_ad" (the provider's ad id) and "adid_dcloud" (the adpid) of the ad that adOption names. */
    Map findAdpIdMap(JSONObject adOption);

    /** The height in pixels of ads shown at width pixels. */
    int getTotalHeight(Context context, Object ads, int width);

    IADFlowView createADFlowView(AdFlowView parent, String adpIdAd, String adpIdDcloud);

    /** Drops the ad data of that view. */
    void cleanAdData(NativeView nativeView);

    interface RewardResultListener {
        void load();

        /** With passOver true the error also reaches the page at once. */
        void error(String err, boolean passOver);

        void close(boolean isEnd);
    }

    interface ADsRequestResultListener {
        void success(JSONArray ads, String platform);

        /** err holds "code" and "message". */
        void fail(JSONObject err, String platform);
    }
}
