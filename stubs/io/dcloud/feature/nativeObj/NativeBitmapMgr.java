// Stand-in for the app runtime (a host program, not rebuilt): the feature that keeps the page's
// native views. It handles no action of its own.
package io.dcloud.feature.nativeObj;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.adapter.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class NativeBitmapMgr {
    /** View id to view. */
    protected Map<String, NativeView> mNativeViews = new HashMap<>();

    public NativeBitmapMgr() {
    }

    public String execute(IWebview pWebViewImpl, String pActionName, String[] pJsArgs) {
        Logger.d("NativeBitmapMgr", "not handled: " + pActionName);
        return null;
    }

    public Object doForFeature(String actionName, Object arguments) {
        return null;
    }

    public synchronized void destroyNativeView(NativeView nativeView) {
        mNativeViews.remove(nativeView.mUUID);
    }
}
