// Stand-in for the app runtime (a host program, not rebuilt): the page's web view, implemented by
// the runtime.
package io.dcloud.common.DHInterface;

import android.app.Activity;
import android.content.Context;

public interface IWebview {
    Context getContext();

    Activity getActivity();

    IApp obtainApp();

    /** Page units to pixels. */
    float getScale();

    /** Hands a callback to the page: message is a JS literal; keepCallback leaves the callback open. */
    void executeCallback(String callbackId, String message, int status, boolean keepCallback);
}
