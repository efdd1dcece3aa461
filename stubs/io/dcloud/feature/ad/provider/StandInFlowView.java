// Stand-in for the ad networks' flow views (ad services are not rebuilt): shows the bound ad's title,
// reports rendering, a download started or paused, and a tap as "dislike" to its AdFlowView.
package io.dcloud.feature.ad.provider;

import android.widget.TextView;

import io.dcloud.feature.ad.AdFlowView;
import io.dcloud.feature.ad.IADFlowView;

import org.json.JSONException;
import org.json.JSONObject;

class StandInFlowView extends TextView implements IADFlowView {
    private final AdFlowView parent;
    JSONObject ad;
    private boolean downloading;

    StandInFlowView(AdFlowView parent) {
        super(parent.getContext());
        this.parent = parent;
        setOnClickListener(v -> report(AdFlowView.EVENT_DISLIKE, "dislike"));
    }

    @Override
    public void bind(Object ads) {
        ad = (JSONObject) ads;
        setText(ad == null ? "" : ad.optString("title"));
    }

    @Override
    public void renderingBind(Object ads) {
        bind(ads);
        report(AdFlowView.EVENT_RENDERING, ad == null ? "renderFail" : "renderSuccess");
    }

    @Override
    public void changeDownloadStatus() {
        downloading = !downloading;
        report(AdFlowView.EVENT_DOWNLOAD, downloading ? "downloading" : "paused");
    }

    private void report(String kind, String evt) {
        try {
            parent.onAdEvent(kind, new JSONObject().put("evt", evt).put("id", ad == null ? "" : ad.optString("id")));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
