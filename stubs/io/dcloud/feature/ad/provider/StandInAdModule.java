// Stand-in for the ad networks' modules (ad services are not rebuilt): one module for every
// provider, told apart by the provider name. It contacts no network; its ads are made from the
// request.
package io.dcloud.feature.ad.provider;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.feature.ad.AdFlowView;
import io.dcloud.feature.ad.IADBaseModule;
import io.dcloud.feature.ad.IADFlowView;
import io.dcloud.feature.nativeObj.NativeView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInAdModule implements IADBaseModule {
    static final int STATUS_LOADING = 1;
    static final int STATUS_LOADED = 2;
    static final int STATUS_FAILED = 3;

    private final String provider;
    /** Ad id to ad, for the flow ads that getADs made and nothing dropped yet. */
    private final Map<String, JSONObject> ads = new HashMap<>();
    private int adCount;
    /** The loaded rewarded ad's listener; null when none is loaded. */
    private RewardResultListener reward;

    StandInAdModule(String provider) {
        this.provider = provider;
    }

    @Override
    public void loadReward(IApp app, Activity activity, String pspAdpId, String dcloudAdId, RewardResultListener listener) {
        if (TextUtils.isEmpty(pspAdpId)) {
            listener.error(provider + ": no ad id", false);
        } else {
            reward = listener;
            listener.load();
        }
    }

    /**
     * Shows no ad: when one is loaded, its listener hears at once that the ad closed after playing
     * to the end, where an ad network's module would first show its rewarded ad.
     */
    @Override
    public void showReward() {
        if (reward != null) {
            reward.close(true);
        }
    }

    @Override
    public void destroyReward() {
        reward = null;
    }

    @Override
    public void getADs(IApp app, Activity activity, String pspAdpId, String dcloudAdId, int count, String adType,
                       String width, ADsRequestResultListener listener) {
        // The listener gets its answer before this call returns, so the status passes from loading
        // to loaded within the call and a caller never sees the pending value here.
        try {
            if (count < 1) {
                adStatus.put(provider, STATUS_FAILED);
                listener.fail(new JSONObject().put("code", -5005).put("message", "no ad for count " + count), provider);
                return;
            }
            adStatus.put(provider, STATUS_LOADING);
            JSONArray result = new JSONArray();
            for (int i = 0; i < count; i++) {
                String id = provider + "_" + (++adCount);
                JSONObject ad = new JSONObject().put("provider", provider).put("id", id).put("type", adType)
                        .put("title", provider + " ad " + adCount).put("adid_ad", pspAdpId).put("adid_dcloud", dcloudAdId);
                ads.put(id, ad);
                result.put(ad);
            }
            adStatus.put(provider, STATUS_LOADED);
            listener.success(result, provider);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int getAdStutus() {
        Integer status = adStatus.get(provider);
        return status == null ? -1 : status;
    }

    @Override
    public void releaseAdData(JSONObject adOption, NativeView nativeView) {
        ads.remove(adOption.optString("id"));
    }

    @Override
    public Object findADs(JSONObject adOption) {
        return ads.get(adOption.optString("id"));
    }

    @Override
    public Map findAdpIdMap(JSONObject adOption) {
        Map<String, String> map = new HashMap<>();
        JSONObject ad = ads.get(adOption.optString("id"));
        if (ad != null) {
            map.put("adid_ad", ad.optString("adid_ad"));
            map.put("adid_dcloud", ad.optString("adid_dcloud"));
        }
        return map;
    }

    /** The ad is a 16:9 image. */
    @Override
    public int getTotalHeight(Context context, Object ads, int width) {
        return width * 9 / 16;
    }

    @Override
    public IADFlowView createADFlowView(AdFlowView parent, String adpIdAd, String adpIdDcloud) {
        return new StandInFlowView(parent);
    }

    @Override
    public void cleanAdData(NativeView nativeView) {
        IADFlowView child = ((AdFlowView) nativeView).getChildView();
        if (child instanceof StandInFlowView) {
            ads.values().remove(((StandInFlowView) child).ad);
        }
    }
}
