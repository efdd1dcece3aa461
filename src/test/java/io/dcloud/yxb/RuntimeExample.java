/*
 * Runs the pay, intent, HTTP and ad jobs once in order and prints what the page would see instead
 * of asserting. A bank app package at version 300016 is installed first, so the pay calls that
 * check it take the URI route; each of the four entry points is called with a complete order and
 * then an empty one. Two intents go to a printing handler, BaseRequest is run against a local
 * server, and ads() drives AdFlowMgr through reward and flow ad actions with PageHost as runtime.
 */
package io.dcloud.yxb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.icbc.paysdk.IPayEventHandler;
import com.icbc.paysdk.model.PayResp;
import com.icbc.paysdk.model.ReqErr;
import com.quateza.api.BaseRequest;
import com.sun.net.httpserver.HttpServer;

import io.dcloud.feature.ad.AdFlowMgr;
import io.dcloud.feature.ad.PageHost;
import io.dcloud.feature.nativeObj.NativeBitmapMgr;
import io.dcloud.feature.nativeObj.NativeView;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: plays the app runtime's part under Robolectric and prints what the page would see.
 * Not a test; it asserts nothing. Run: mvn -B -q test -Dtest=RuntimeExample
 */
@RunWith(RobolectricTestRunner.class)
public class RuntimeExample {
    private Activity activity;

    @Test
    public void run() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The pay task's work runs at once, so that what it starts prints in order.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PackageInfo bankApp = new PackageInfo();
        bankApp.packageName = "com.icbc";
        bankApp.setLongVersionCode(300016);
        shadowOf(activity.getPackageManager()).installPackage(bankApp);
        // The complete order prints each launch; the empty one is expected to start nothing and
        // print a toast.
        pay("tranData-1");
        pay("");

        IPayEventHandler handler = new IPayEventHandler() {
            @Override
            public void onResp(PayResp resp) {
                System.out.println("onResp: " + resp.getTranCode() + " " + resp.getTranMsg() + " " + resp.getOrderNo());
            }

            @Override
            public void onErr(ReqErr err) {
                System.out.println("onErr: " + err.getErrorType());
            }
        };
        // The onResp intent goes through the io.dcloud.yxb MYICBCAPI and the onErr one through the
        // com.quateza.api one.
        MYICBCAPI.getInstance().handleIntent(new Intent().putExtra("type", "onResp").putExtra("tranCode", "1")
                .putExtra("tranMsg", "paid").putExtra("orderNo", "N1"), handler);
        com.quateza.api.MYICBCAPI.getInstance().handleIntent(new Intent().putExtra("type", "onErr")
                .putExtra("errorType", "2"), handler);

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = (exchange.getRequestMethod() + " ok\nline 2").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Each printed result shows how BaseRequest joins the lines it reads.
        System.out.println("sendGet: " + BaseRequest.sendGet(url, "a=1"));
        System.out.println("sendPost: " + BaseRequest.sendPost(url, "a=1"));
        server.stop(0);

        ads();
    }

    private void pay(String tranData) {
        System.out.println("== pay with tranData \"" + tranData + "\"");
        // The count taken before the calls means only a toast shown for this order is printed.
        int toasts = ShadowToast.shownToastCount();
        new com.quateza.api.MainActivity().setPay("merCert", "merSignMsg", tranData, activity);
        printStarted();
        new com.quateza.api.MainActivity().setPay1("merCert", "merSignMsg", tranData, activity);
        printStarted();
        new MainActivity().setPay("merCert", "merSignMsg", tranData, activity);
        printStarted();
        new MainActivity().setPay1("merCert", "merSignMsg", tranData, activity);
        printStarted();
        new com.quateza.api.MainActivity().setFlag("paying");
        // The toast is posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        if (ShadowToast.shownToastCount() > toasts) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void printStarted() {
        // Drains every started intent; an explicit one prints its class name, and one without a
        // component, such as the bank app launch, prints its data URI.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + (intent.getComponent() != null ? intent.getComponent().getClassName()
                    : intent.getData()));
            Bundle extras = intent.getExtras();
            // Extras can be null, and an empty set is used then so the loop simply prints no keys.
            for (String key : extras == null ? java.util.Set.<String>of() : extras.keySet()) {
                System.out.println("  " + key + " = " + extras.get(key));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void ads() throws Exception {
        // "reward-1" tries gdt first, while "flow-1" lists csj before gdt.
        JSONObject config = new JSONObject()
                .put("reward-1", new JSONObject("{'_psp_':'gdt,csj','gdt':'g-1','csj':'c-1'}"))
                .put("flow-1", new JSONObject("{'_psp_':'csj,gdt','csj':'c-2','gdt':'g-2','_type_':'template'}"));
        PageHost page = new PageHost(activity, config, PageHost.standInModules());
        AdFlowMgr mgr = new AdFlowMgr(page, "ad");

        execute(page, mgr, "getProviders", "cb-providers");
        execute(page, mgr, "RewardedVideoAd", "u1", "{'adpid':'reward-1'}", "cb-reward");
        execute(page, mgr, "load", "u1");
        // waitFor skips the getProviders callback still queued and returns once the cb-reward
        // callback arrives.
        waitFor(page, "cb-reward");
        // show, getProvider and destroy print only their return values; callbacks they queue are
        // skipped by the next waitFor.
        execute(page, mgr, "show", "u1");
        execute(page, mgr, "getProvider", "u1");
        execute(page, mgr, "destroy", "u1");
        execute(page, mgr, "getAds", "cb-ads", "{'adpid':'flow-1','count':1,'width':'375'}");
        String ads = waitFor(page, "cb-ads");
        // The callback reads "cb-ads 1 {...}", so cutting at the first '{' leaves the JSON, whose
        // first ad is taken as JSON text.
        String ad = new JSONObject(ads.substring(ads.indexOf('{'))).getJSONArray("ads").getString(0);
        execute(page, mgr, "createAdView", "uni-1", "view-1", "{}", "UniAdView");
        execute(page, mgr, "setRenderingListener", "n", "view-1", "cb-rendering");
        execute(page, mgr, "setDownloadListener", "n", "view-1", "cb-download");
        execute(page, mgr, "setDislikeListener", "n", "view-1", "cb-dislike");
        // Listener callbacks these actions queue are not read here; PageHost prints each as it
        // comes.
        execute(page, mgr, "bind", "n", "view-1", ad);
        execute(page, mgr, "renderingBind", "n", "view-1", ad);
        execute(page, mgr, "changeDownloadStatus", "n", "view-1");
        execute(page, mgr, "measureAdHeight", "375", ad);
        execute(page, mgr, "releaseAdData", ad);
        // Measured after releaseAdData, the ad is no longer found; the tests expect null here.
        execute(page, mgr, "measureAdHeight", "375", ad);
        // The runtime keeps the page's views; here the closed one is read from the manager.
        Field views = NativeBitmapMgr.class.getDeclaredField("mNativeViews");
        views.setAccessible(true);
        NativeView view = ((Map<String, NativeView>) views.get(mgr)).get("view-1");
        mgr.destroyNativeView(view);
        // After destroyNativeView the printed keys no longer include view-1.
        System.out.println("view-1 closed; kept: " + ((Map<?, ?>) views.get(mgr)).keySet());
    }

    /** The next callback to callbackId, after those that came before it. */
    private static String waitFor(PageHost page, String callbackId) throws InterruptedException {
        // nextCallback returns null after ten seconds without a callback, which ends the loop, so
        // waitFor returns null when callbackId never arrives.
        String callback;
        // The space after callbackId keeps, for example, "cb" from matching "cb-reward 1 ...".
        do {
            callback = page.nextCallback();
        } while (callback != null && !callback.startsWith(callbackId + " "));
        return callback;
    }

    private static void execute(PageHost page, AdFlowMgr mgr, String action, String... args) {
        System.out.println("execute " + action + " -> " + mgr.execute(page, action, args));
    }
}
