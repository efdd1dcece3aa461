package io.dcloud.feature.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import io.dcloud.feature.nativeObj.NativeBitmapMgr;
import io.dcloud.feature.nativeObj.NativeView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ad jobs A1–A14, with the runtime's part played by PageHost. */
@RunWith(RobolectricTestRunner.class)
public class AdFlowMgrTest {
    private PageHost page;
    private AdFlowMgr mgr;

    @Before
    public void setUp() throws Exception {
        // "both" lists gdt then csj with ids; "csjOnly" gives gdt an empty id, so csj is expected
        // to load; "noneLoads" gives gdt an empty id and 360 none, so load fails with -5005; the
        // tests expect -5003 for "badPsp" and -5004 for "notInstalled", whose provider has no
        // module.
        JSONObject config = new JSONObject()
                .put("both", new JSONObject("{'_psp_':'gdt,csj','gdt':'g1','csj':'c1','_type_':'template'}"))
                .put("csjOnly", new JSONObject("{'_psp_':'dcloud,gdt,csj','gdt':'','csj':'c2'}"))
                .put("noneLoads", new JSONObject("{'_psp_':'gdt,360','gdt':''}"))
                .put("badPsp", new JSONObject("{'_psp_':'dcloud'}"))
                .put("notInstalled", new JSONObject("{'_psp_':'other'}"));
        HashMap<String, String> modules = PageHost.standInModules();
        modules.put("missing", "io.dcloud.feature.ad.provider.NoSuchModule");
        page = new PageHost(Robolectric.buildActivity(Activity.class).setup().get(), config, modules);
        mgr = new AdFlowMgr(page, "ad");
    }

    private String execute(String action, String... args) {
        return mgr.execute(page, action, args);
    }

    private void assertCallback(String expected) throws InterruptedException {
        // nextCallback waits up to ten seconds and gives null when nothing came, so a missing
        // callback fails as a mismatch against null.
        assertEquals(expected, page.nextCallback());
    }

    @Test
    public void getProvidersNamesTheModulesThatLoaded() throws Exception {
        JSONArray providers = new JSONArray(execute("getProviders", "cb"));
        assertEquals(3, providers.length());
        // The return value and the callback carry the same array; reward errors arrive as status 1
        // "error" events, while getAds errors below come with status 2.
        assertCallback("cb 1 " + providers);
        assertTrue(providers.toString().contains("\"gdt\"") && !providers.toString().contains("missing"));
    }

    @Test
    public void rewardedVideoLoadsShowsAndIsDestroyed() throws Exception {
        execute("RewardedVideoAd", "u1", "{'adpid':'both'}", "cb");
        execute("load", "u1");
        assertCallback("cb 1 {'evt':'load','args':{}}");
        // gdt comes first in "both" and has an id, so it is the provider that loaded; the result
        // is JSON string text.
        assertEquals("\"gdt\"", execute("getProvider", "u1"));
        execute("show", "u1");
        assertCallback("cb 1 {'evt':'close','args':{'isEnded':true}}");
        execute("destroy", "u1");
        execute("show", "u1");
        assertTrue(page.nextCallback().startsWith("cb 1 {'evt':'error','args':{'code':-5006,"));
    }

    @Test
    public void loadFallsThroughToTheNextProvider() throws Exception {
        execute("RewardedVideoAd", "u2", "{'adpid':'csjOnly'}", "cb");
        execute("load", "u2");
        assertCallback("cb 1 {'evt':'load','args':{}}");
        assertEquals("\"csj\"", execute("getProvider", "u2"));

        execute("RewardedVideoAd", "u3", "{'adpid':'noneLoads'}", "cb3");
        execute("load", "u3");
        assertCallback("cb3 1 {'evt':'error','args':{'code':-5005,'message':'广告加载失败'}}");
        assertEquals("\"\"", execute("getProvider", "u3"));
    }

    @Test
    public void loadAndShowErrorsReachTheCallback() throws Exception {
        String[][] cases = {{"{}", "-5001"}, {"{'adpid':'unknown'}", "-5002"}, {"{'adpid':'badPsp'}", "-5003"},
                {"{'adpid':'notInstalled'}", "-5004"}};
        for (String[] c : cases) {
            execute("RewardedVideoAd", "u", c[0], "cb");
            // Each case recreates the ad under "u" and loads it; the last load fails too, so the
            // show below gives -5006.
            execute("load", "u");
            assertTrue(page.nextCallback().startsWith("cb 1 {'evt':'error','args':{'code':" + c[1] + ","));
        }
        execute("show", "u");
        assertTrue(page.nextCallback().startsWith("cb 1 {'evt':'error','args':{'code':-5006,"));
    }

    private JSONArray getAds(String adpid, int count) throws Exception {
        execute("getAds", "ads", "{'adpid':'" + adpid + "','count':" + count + ",'width':'300'}");
        String callback = page.nextCallback();
        assertTrue(callback, callback.startsWith("ads 1 "));
        // substring(6) cuts the "ads 1 " prefix, leaving the JSON object whose "ads" array holds
        // the ads.
        return new JSONObject(callback.substring(6)).getJSONArray("ads");
    }

    @Test
    public void getAdsTakesTheFirstProviderThatLoads() throws Exception {
        JSONArray ads = getAds("both", 2);
        assertEquals(2, ads.length());
        assertEquals("gdt", ads.getJSONObject(1).getString("provider"));
        assertTrue(!ads.getJSONObject(0).getString("id").equals(ads.getJSONObject(1).getString("id")));

        execute("getAds", "e", "{'adpid':''}");
        assertCallback("e 2 {'code':-5000,'message':'adpid is empty'}");
        execute("getAds", "e", "{'adpid':'unknown'}");
        assertCallback("e 2 {'code':-5001,'message':'adpid无效'}");
        // A count of 0 on "csjOnly" yields no ads and is reported as -5005 with status 2.
        execute("getAds", "e", "{'adpid':'csjOnly','count':0}");
        assertTrue(page.nextCallback().startsWith("e 2 {'code':-5005,"));
    }

    @Test
    public void adViewShowsTheAdAndReportsItsEvents() throws Exception {
        // getString(0) gives the ad as JSON object text, the form the later actions take as their
        // ad argument.
        String ad = getAds("both", 1).getString(0);
        assertEquals("\"210\"", execute("measureAdHeight", "375", ad));
        // The view is kept under viewId "v1" in the manager's view map, read back through views().
        execute("createAdView", "uni", "v1", "{}", "UniAdView");
        AdFlowView view = (AdFlowView) views().get("v1");
        // The second argument picks the view, and the third becomes the callback id that the
        // view's events of that kind go to.
        execute("setRenderingListener", "n", "v1", "render");
        execute("setDownloadListener", "n", "v1", "download");
        execute("setDislikeListener", "n", "v1", "dislike");
        // renderingBind is expected to make the child report renderSuccess with the ad's id
        // through the rendering listener.
        execute("renderingBind", "n", "v1", ad);
        String id = new JSONObject(ad).getString("id");
        assertCallback("render 1 {\"evt\":\"renderSuccess\",\"id\":\"" + id + "\"}");
        // Two calls give downloading then paused, so the child's status alternates on each call.
        execute("changeDownloadStatus", "n", "v1");
        execute("changeDownloadStatus", "n", "v1");
        assertCallback("download 1 {\"evt\":\"downloading\",\"id\":\"" + id + "\"}");
        assertCallback("download 1 {\"evt\":\"paused\",\"id\":\"" + id + "\"}");
        ((View) view.getChildView()).performClick();
        assertCallback("dislike 1 {\"evt\":\"dislike\",\"id\":\"" + id + "\"}");

        // Destroying the view removes "v1" from the map and also drops its ad data, as the null
        // height below shows.
        mgr.destroyNativeView(view);
        assertNull(views().get("v1"));
        assertNull(execute("measureAdHeight", "375", ad));
    }

    @Test
    public void releasedAdIsDropped() throws Exception {
        String ad = getAds("both", 1).getString(0);
        execute("releaseAdData", ad);
        assertNull(execute("measureAdHeight", "375", ad));
    }

    @Test
    public void otherActionsGoToTheBase() {
        assertNull(execute("unknownAction", "x"));
        assertNull(mgr.doForFeature("createAdView", null));
    }

    @SuppressWarnings("unchecked")
    private Map<String, NativeView> views() throws Exception {
        // mNativeViews is a private field of NativeBitmapMgr, which AdFlowMgr extends, so it is
        // read by reflection from mgr.
        Field field = NativeBitmapMgr.class.getDeclaredField("mNativeViews");
        field.setAccessible(true);
        return (Map<String, NativeView>) field.get(mgr);
    }
}
