package io.dcloud.feature.ad;

import android.content.Context;
import android.view.View;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;
import io.dcloud.feature.nativeObj.NativeView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The page's ad view, kept under viewId. It shows its ads through the provider's flow view, its
 * child, and sends the child's events to the page's listeners.
 */
public class AdFlowView extends NativeView {
    public static final String EVENT_RENDERING = "rendering";
    public static final String EVENT_DOWNLOAD = "download";
    public static final String EVENT_DISLIKE = "dislike";

    private IADFlowView childView;
    /** Event kind to the webview and the callback id that listen to it. */
    private final Map<String, IWebview> listenerWebviews = new HashMap<>();
    private final Map<String, String> listenerCallbackIds = new HashMap<>();

    public AdFlowView(Context context, IWebview webview, String viewId, String uniViewId, JSONObject options) {
        super(context, viewId);
    }

    public IADFlowView getChildView() {
        return childView;
    }

    public void setChildView(IADFlowView childView) {
        this.childView = childView;
        addView((View) childView);
    }

    public void bind(Object ads) {
        childView.bind(ads);
    }

    public void renderingBind(Object ads) {
        childView.renderingBind(ads);
    }

    public void changeDownloadStatus() {
        if (childView != null) {
            childView.changeDownloadStatus();
        }
    }

    // Args are nativeId, viewId and callbackId.
    public void setRenderingListener(IWebview webview, String[] args) {
        setListener(EVENT_RENDERING, webview, args[2]);
    }

    public void setDownloadListener(IWebview webview, String[] args) {
        setListener(EVENT_DOWNLOAD, webview, args[2]);
    }

    public void setDislikeListener(IWebview webview, String[] args) {
        setListener(EVENT_DISLIKE, webview, args[2]);
    }

    private void setListener(String kind, IWebview webview, String callbackId) {
        listenerWebviews.put(kind, webview);
        listenerCallbackIds.put(kind, callbackId);
    }

    /** Called by the child flow view: sends event to the listener of that kind, if any. */
    public void onAdEvent(String kind, JSONObject event) {
        String callbackId = listenerCallbackIds.get(kind);
        if (callbackId != null) {
            JSUtil.execCallback(listenerWebviews.get(kind), callbackId, event, JSUtil.OK, true);
        }
    }
}
