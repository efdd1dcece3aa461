package io.dcloud.feature.ad;

import android.app.Activity;
import android.content.Context;

import io.dcloud.common.DHInterface.AbsMgr;
import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.IWebview;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Plays the app runtime's part for AdFlowMgr: its manager, the app and the page's web view. Each
 * callback that reaches the page is printed and queued as "callbackId status message".
 */
public class PageHost extends AbsMgr implements IApp, IWebview {
    private final Activity activity;
    private final JSONObject adConfig;
    private final HashMap<String, String> modules;
    private final LinkedBlockingQueue<String> callbacks = new LinkedBlockingQueue<>();

    public PageHost(Activity activity, JSONObject adConfig, HashMap<String, String> modules) {
        this.activity = activity;
        this.adConfig = adConfig;
        this.modules = modules;
    }

    /** Provider name to module class name of the three ad networks' stand-ins. */
    public static HashMap<String, String> standInModules() {
        HashMap<String, String> modules = new HashMap<>();
        modules.put("gdt", "io.dcloud.feature.ad.provider.ADGdtModule");
        modules.put("csj", "io.dcloud.feature.ad.provider.ADCsjModule");
        modules.put("360", "io.dcloud.feature.ad.provider.AD360Module");
        return modules;
    }

    /** The next callback, waiting for it up to ten seconds; null when none came. */
    public String nextCallback() throws InterruptedException {
        return callbacks.poll(10, TimeUnit.SECONDS);
    }

    @Override
    public Object processEvent(MgrType pEventType, int pEventAction, Object pArgs) {
        return pEventType == MgrType.FeatureMgr && pEventAction == 4 ? modules : null;
    }

    @Override
    public String obtainAppName() {
        return "example";
    }

    @Override
    public JSONObject obtainAdConfig() {
        return adConfig;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public IApp obtainApp() {
        return this;
    }

    @Override
    public float getScale() {
        return 2f;
    }

    @Override
    public void executeCallback(String callbackId, String message, int status, boolean keepCallback) {
        String callback = callbackId + " " + status + " " + message;
        System.out.println("callback: " + callback);
        callbacks.add(callback);
    }
}
