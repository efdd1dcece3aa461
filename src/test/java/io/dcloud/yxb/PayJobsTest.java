/*
 * Checks the pay entry points of MainActivity and MYICBCAPI in both io.dcloud.yxb and
 * com.quateza.api under Robolectric, with a real Activity as the caller. Each test pops the next
 * started intent to see whether the SDK's PayWebView page or a URI for the bank app was launched,
 * and installing a package at a given version code steers that choice. Other tests check the toast
 * for an incomplete order, intent dispatch to an IPayEventHandler and the URL encoding of params.
 */
package io.dcloud.yxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.icbc.paysdk.IPayEventHandler;
import com.icbc.paysdk.model.PayReq;
import com.icbc.paysdk.model.PayResp;
import com.icbc.paysdk.model.ReqErr;
import com.icbc.paysdk.webview.PayWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The pay jobs P1–P6 of both copies, with the runtime's Activity as the caller. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    private Activity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // With Runnable::run as executor, AsyncTask work runs inline on the calling thread, so a
        // started intent or toast is queued by the time the pay call returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void installBankApp(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // The version code decides between the web page and the bank app; see the 300015 and
        // 300016 cases below.
        info.setLongVersionCode(versionCode);
        shadowOf(host.getPackageManager()).installPackage(info);
    }

    private Intent started() {
        // Each call pops the oldest intent not yet read, or null when none is left, so every
        // launch must be read once.
        return shadowOf(host).getNextStartedActivity();
    }

    private void assertPayWebView(Intent intent) {
        assertEquals(PayWebView.class.getName(), intent.getComponent().getClassName());
        assertEquals("tran", intent.getStringExtra("tranData"));
    }

    @Test
    public void sdkPayOpensPayWebView() {
        // With no bank app installed, each of the three calls is expected to open PayWebView with
        // tranData "tran".
        new com.quateza.api.MainActivity().setPay("cert", "sign", "tran", host);
        assertPayWebView(started());
        new com.quateza.api.MainActivity().setPay1("cert", "sign", "tran", host);
        assertPayWebView(started());
        new MainActivity().setPay("cert", "sign", "tran", host);
        assertPayWebView(started());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void setPay1WithoutBankAppOpensPayWebViewWithParams() {
        new MainActivity().setPay1("cert", "sign", "tran", host);
        Intent intent = started();
        assertEquals(PayWebView.class.getName(), intent.getComponent().getClassName());
        // This class's setPay1 passes its params as one serialized HashMap under "startB2CParams"
        // rather than as separate extras.
        HashMap<String, String> params = (HashMap<String, String>) intent.getSerializableExtra("startB2CParams");
        assertEquals("tran", params.get("tranData"));
        assertEquals("ICBC_WAPB_THIRD", params.get("interfaceName"));
        assertEquals("0", params.get("clientType"));
    }

    @Test
    public void bankAppFromVersion300016GetsUri() {
        // Version 300015 still gets the web page while 300016 gets a URI, so 300016 is the lowest
        // version tested that takes the bank app route.
        installBankApp("com.icbc", 300015);
        new MainActivity().setPay1("cert", "sign", "tran", host);
        assertEquals(PayWebView.class.getName(), started().getComponent().getClassName());

        installBankApp("com.icbc", 300016);
        new MainActivity().setPay1("cert", "sign", "tran", host);
        String uri = started().getData().toString();
        assertTrue(uri, uri.startsWith("com.icbc.androidclient://startType=B2CINJECT&startB2CParams="));
        assertTrue(uri, uri.contains("tranData=tran"));
        // The URI ends with this app's package name as merchantPackageName.
        assertTrue(uri, uri.endsWith("|startB2CType=normal|merchantPackageName=io.dcloud.yxb"));

        // The com.quateza.api sendReq is expected to build the same URI form.
        com.quateza.api.MYICBCAPI.getInstance().sendReq(host, order("tran"));
        uri = started().getData().toString();
        assertTrue(uri, uri.endsWith("|startB2CType=normal|merchantPackageName=io.dcloud.yxb"));
    }

    @Test
    public void otherBankAppsGetPayWebView() {
        // A package named "com.icbc.im" at version 500000 still leaves both packages' MYICBCAPI on
        // the web page; only the package used above leads to the URI.
        installBankApp("com.icbc.im", 500000);
        MYICBCAPI.getInstance().sendReq(host, order("tran"));
        assertEquals(PayWebView.class.getName(), started().getComponent().getClassName());
        com.quateza.api.MYICBCAPI.getInstance().sendReq(host, order("tran"));
        assertEquals(PayWebView.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void incompleteOrderShowsToastAndOpensNothing() {
        installBankApp("com.icbc", 300016);
        // An empty tranData makes the order incomplete: each call shows a toast, and waitForToasts
        // checks the running count, 1 then 2.
        new MainActivity().setPay1("cert", "sign", "", host);
        waitForToasts(1);
        com.quateza.api.MYICBCAPI.getInstance().sendReq(host, order(""));
        waitForToasts(2);
        assertEquals("订单数据不完整", ShadowToast.getTextOfLatestToast());
        new MainActivity().setPay("cert", "sign", "", host);
        // started() is null, so neither the two calls above nor this one opened anything.
        assertNull(started());
    }

    private PayReq order(String tranData) {
        PayReq req = new PayReq();
        req.setInterfaceName("ICBC_WAPB_THIRD");
        req.setInterfaceVersion("1.0.0.0");
        req.setTranData(tranData);
        req.setMerSignMsg("sign");
        req.setMerCert("cert");
        return req;
    }

    /** The toast is posted to the main thread. */
    private static void waitForToasts(int count) {
        // idle runs the tasks posted to the main looper, so the toast has been shown before it is
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count, ShadowToast.shownToastCount());
    }

    @Test
    public void handleIntentDispatchesByType() {
        List<String> got = new ArrayList<>();
        IPayEventHandler handler = new IPayEventHandler() {
            @Override
            public void onResp(PayResp resp) {
                got.add(resp.getTranCode() + "," + resp.getTranMsg() + "," + resp.getOrderNo());
            }

            @Override
            public void onErr(ReqErr err) {
                got.add("err " + err.getErrorType());
            }
        };
        Intent resp = new Intent().putExtra("type", "onResp").putExtra("tranCode", "1")
                .putExtra("tranMsg", "ok").putExtra("orderNo", "N1");
        Intent err = new Intent().putExtra("type", "onErr").putExtra("errorType", "2");
        Intent other = new Intent().putExtra("type", "other");
        for (Intent intent : new Intent[]{resp, err, other, new Intent()}) {
            MYICBCAPI.getInstance().handleIntent(intent, handler);
            com.quateza.api.MYICBCAPI.getInstance().handleIntent(intent, handler);
        }
        // Each intent goes through both packages' handleIntent, so each result appears twice; the
        // "other" intent and the one with no type add nothing.
        assertEquals(List.of("1,ok,N1", "1,ok,N1", "err 2", "err 2"), got);
    }

    @Test
    public void paramsStringIsUrlEncoded() {
        HashMap<String, String> one = new HashMap<>();
        one.put("a", "x y&");
        // The value is URL-encoded: the space becomes "+" and "&" becomes "%26".
        assertEquals("a=x+y%26", MYICBCAPI.getInstance().makeParamsStringForPortal(one));
        one.put("b", "2");
        String two = com.quateza.api.MYICBCAPI.getInstance().makeParamsStringForPortal(one);
        // With two entries the pairs are joined by "&" in HashMap order, so either order passes;
        // an empty map gives "".
        assertTrue(two, two.equals("a=x+y%26&b=2") || two.equals("b=2&a=x+y%26"));
        assertEquals("", MYICBCAPI.getInstance().makeParamsStringForPortal(new HashMap<>()));
    }
}
