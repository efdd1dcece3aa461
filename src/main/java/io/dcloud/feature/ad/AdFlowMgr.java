/*
 * Connects JavaScript ad calls to the provider modules that the feature manager lists, and builds
 * each module by reflection when the manager is created. Rewarded video follows a fixed order of
 * calls for each uuid. RewardedVideoAd stores the adpid and callback id, load tries the providers
 * named in the server-side _psp_ order one at a time on a background thread, and the module that
 * loads is kept for show, getProvider and destroy. Flow ads ask all configured providers at once
 * through getAds, and each success is delayed and checked against earlier providers before it
 * reaches JS. AdFlowView instances registered by createAdView in the inherited mNativeViews are
 * later found by id for bind, renderingBind and the listener actions.
 */
package io.dcloud.feature.ad;

import android.app.Activity;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import io.dcloud.common.DHInterface.AbsMgr;
import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.IMgr;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.adapter.util.Logger;
import io.dcloud.common.adapter.util.PermissionUtil;
import io.dcloud.common.util.JSUtil;
import io.dcloud.feature.nativeObj.NativeBitmapMgr;
import io.dcloud.feature.nativeObj.NativeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends NativeBitmapMgr, whose mNativeViews registry and whose execute, doForFeature and
 * destroyNativeView handle everything this class does not intercept.
 */
public class AdFlowMgr extends NativeBitmapMgr {
    /**
     * Maps a provider key to its module instance. It is filled only in the constructor and read
     * afterwards. Its keys are the names matched against _psp_ entries and against the "provider"
     * field of ad options.
     */
    private Map<String, IADBaseModule> providerList;
    /**
     * Maps a uuid to the adpid from RewardedVideoAd. It holds null when the options had no adpid,
     * and load then reports -5001.
     */
    private Map<String, String> uuniDcloudAdIdMap;
    /**
     * Maps a uuid to the JS callback id that receives every reward event (load, error, close) for
     * that uuid.
     */
    private Map<String, String> uuniCallbackIdMap;
    /**
     * Maps a uuid to the module whose loadReward reported load. Entries are added only by that
     * callback and removed by destroy.
     */
    private Map<String, IADBaseModule> loadUuniRewardMap;

    @SuppressWarnings("all")
    public AdFlowMgr(AbsMgr absMgr, String actionName) {
        providerList = new HashMap<>();
        uuniDcloudAdIdMap = new HashMap<>();
        uuniCallbackIdMap = new HashMap<>();
        // Written by a provider's load callback on its own thread and read by the JS calls.
        loadUuniRewardMap = Collections.synchronizedMap(new HashMap<>());
        // The unchecked cast relies on the manager returning a map from provider key to module
        // class name, which is how the loop below uses it.
        HashMap<String, String> module = (HashMap<String, String>) absMgr.processEvent(IMgr.MgrType.FeatureMgr,
                4, actionName);
        for (Map.Entry<String, String> entry : module.entrySet()) {
            try {
                // Each module class needs a public no-argument constructor. A missing class, a
                // failed constructor or a failed cast is swallowed, so that provider is absent
                // from providerList and later counts as not integrated (-5004 for load, -5003 for
                // getAds).
                Class<?> clz = Class.forName(entry.getValue());
                providerList.put(entry.getKey(), (IADBaseModule) clz.newInstance());
            } catch (Exception e) {
                //未集成相应广告模块，忽略
            }
        }
    }

    @Override
    public String execute(IWebview pWebViewImpl, String pActionName, String[] pJsArgs) {
        String dcloudAdId;
        switch (pActionName) {
            case "RewardedVideoAd":
                dcloudAdId = null;
                // Argument layout for this action: [0] uuid, [1] options JSON with adpid, [2]
                // callback id.
                String uuid = pJsArgs[0];
                String callbackId = pJsArgs[2];
                try {
                    // If the options are not JSON or lack adpid, the exception is only printed and
                    // null is stored for the uuid.
                    JSONObject options = new JSONObject(pJsArgs[1]);
                    dcloudAdId = options.getString("adpid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Calling again with the same uuid overwrites both entries. A module already
                // loaded for that uuid stays in loadUuniRewardMap.
                uuniDcloudAdIdMap.put(uuid, dcloudAdId);
                uuniCallbackIdMap.put(uuid, callbackId);
                break;
            case "createAdView":
                // Arguments: [0] uni view id, [1] view id, [2] options JSON, optional [3] view
                // type.
                String uniViewId = pJsArgs[0];
                String viewId = pJsArgs[1];
                JSONObject options;
                //兼容老版本SDK，老版本SDK不支持传入type参数，默认为nativeView。
                String type = "nativeView";
                if (pJsArgs.length > 3) {
                    type = pJsArgs[3];
                }
                // Options that fail to parse become an empty object, so creation still goes ahead.
                try {
                    options = new JSONObject(pJsArgs[2]);
                } catch (JSONException e) {
                    options = new JSONObject();
                }
                NativeView nv = null;
                // An id already in the registry is left untouched. Only type UniAdView builds a
                // view here, and nativeView or any other type registers nothing.
                if (!mNativeViews.containsKey(viewId)) {
                    if (type.equals("UniAdView")) {
                        try {
                            // The height is forced to 1000px before the view is built and replaces
                            // any height the caller gave.
                            options.put("height", "1000px");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        nv = new AdFlowView(pWebViewImpl.getContext(), pWebViewImpl, viewId, uniViewId, options);
                    }
                    if (nv != null) {
                        // The view is registered under its own mUUID. bind and the listener
                        // actions look it up by the id they are passed.
                        mNativeViews.put(nv.mUUID, nv);
                    }
                }
                break;
            case "load":
                // Needs a prior RewardedVideoAd for this uuid. Without it both lookups return
                // null, and the -5001 error goes to a null callback id.
                String uuid2 = pJsArgs[0];
                String dcloudAdId2 = uuniDcloudAdIdMap.get(uuid2);
                String callbackId2 = uuniCallbackIdMap.get(uuid2);
                if (TextUtils.isEmpty(dcloudAdId2)) {
                    rewardCallbackMsg(pWebViewImpl, callbackId2, "error", -5001, "adpid不能为空");
                    return null;
                }
                // Turns the dcloud adpid into a provider configuration JSON string. Catching
                // Exception covers both text that is not JSON and a null result, and both report
                // -5002.
                String adpIds = AdSplashUtil.getAdpId(pWebViewImpl.obtainApp(), dcloudAdId2);
                final JSONObject adpids;
                try {
                    adpids = new JSONObject(adpIds);
                } catch (Exception e) {
                    rewardCallbackMsg(pWebViewImpl, callbackId2, "error", -5002, "后台没有配置该adpid");
                    return null;
                }
                String psp2 = null;//_psp_的广告联盟顺序
                // _psp_ holds the provider order separated by commas. The other keys of this
                // object map each provider key to that provider's own ad id.
                if (adpids.has("_psp_")) {
                    psp2 = adpids.optString("_psp_");
                }
                if (TextUtils.isEmpty(psp2)) {
                    rewardCallbackMsg(pWebViewImpl, callbackId2, "error", -5003, "广告提供商配置错误");
                    return null;
                }
                // For example, "gdt,,dcloud,csj" splits to [gdt, "", dcloud, csj] and becomes
                // [gdt, csj]. List.remove(Object) drops only the first match of each value.
                List<String> pspOrderList = new ArrayList<>(Arrays.asList(psp2.split(",")));
                pspOrderList.remove("");
                pspOrderList.remove("dcloud");
                //广告提供商配置错误
                if (pspOrderList.isEmpty()) {
                    rewardCallbackMsg(pWebViewImpl, callbackId2, "error", -5003, "广告提供商配置错误");
                    return null;
                }
                //广告加载失败
                if (providerList.size() == 0) {
                    rewardCallbackMsg(pWebViewImpl, callbackId2, "error", -5005, "广告加载失败");
                    return null;
                }
                boolean rewardProviderInstalled = false;
                // This only checks that at least one listed provider has a module. The worker
                // thread still skips the listed providers that have none.
                for (int j = 0; j < pspOrderList.size(); j++) {
                    if (providerList.size() > 0 && providerList.get(pspOrderList.get(j)) != null) {
                        rewardProviderInstalled = true;
                        break;
                    }
                }

                //未集成相应广告模块
                if (!rewardProviderInstalled) {
                    Logger.d("phoneState-1", "未集成相应广告模块" + pspOrderList.toString());
                    rewardCallbackMsg(pWebViewImpl, callbackId2, "error", -5004, "未集成相应广告模块");
                    return null;
                }
                Logger.d("phoneState0", pspOrderList.toString());
                // The activity is read on the calling thread so the worker thread can pass it to
                // loadReward.
                Activity activity = pWebViewImpl.getActivity();

                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // The one-element arrays let the listener callbacks change state that the
                        // polling loop reads.
                        final int[] currentOrderIndex = new int[]{0};
                        final boolean[] adLoading = new boolean[]{false}; //广告是否正在加载中
                        final boolean[] adLoaded = new boolean[]{false}; //广告是否加载成功

                        //若adLoaded==false，则继续尝试加载
                        while (currentOrderIndex[0] < pspOrderList.size() && !adLoaded[0]) {
                            Logger.d("currentOrderIndex", "currentOrderIndex : " + currentOrderIndex[0]);
                            // Only one provider request is outstanding at a time. While adLoading
                            // is true, each pass only sleeps.
                            if (!adLoading[0]) {
                                IADBaseModule module = providerList.get(pspOrderList.get(currentOrderIndex[0]));
                                // optString yields "" when the configuration has no ad id for this
                                // provider, and that value is passed to loadReward as it is.
                                String pspAdpId = adpids.optString(pspOrderList.get(currentOrderIndex[0]));
                                if (module != null) {
                                    Logger.d("currentOrderIndex", "module : " + pspOrderList.get(currentOrderIndex[0]));
                                    adLoading[0] = true;
                                    module.loadReward(pWebViewImpl.obtainApp(), activity, pspAdpId, dcloudAdId2, new IADBaseModule.RewardResultListener() {
                                        @Override
                                        public void load() {
                                            Logger.d("currentOrderIndex", pspOrderList.get(currentOrderIndex[0]) + " load");
                                            adLoading[0] = false;
                                            adLoaded[0] = true;
                                            // After a load the index points one past the loaded
                                            // provider. The close callback therefore clamps the
                                            // index before using it.
                                            currentOrderIndex[0]++;
                                            // Keeping the module is what lets show, getProvider
                                            // and destroy act on this uuid. Until this runs, show
                                            // reports -5006.
                                            loadUuniRewardMap.put(uuid2, module);
                                            rewardCallbackMsg(pWebViewImpl, callbackId2, "load", 0, null);
                                        }

                                        @Override
                                        public void error(String err, boolean passOver) {
                                            Logger.d("currentOrderIndex", " error msg " + err);
                                            // With passOver true, the error reaches JS at once as
                                            // -5006. In both cases the loop moves to the next
                                            // provider, and -5005 follows the loop if none loads.
                                            if (passOver) {
                                                rewardCallbackMsg(pWebViewImpl, callbackId2, "error", -5006, err);
                                            }
                                            adLoading[0] = false;
                                            adLoaded[0] = false;
                                            currentOrderIndex[0]++;
                                        }

                                        @Override
                                        public void close(boolean isEnd) {
                                            // Clamping keeps get() in range. For example, with
                                            // [gdt, csj] and csj loaded, the index is 2 and the
                                            // log uses 1.
                                            int closeIndex = currentOrderIndex[0];
                                            if (closeIndex >= pspOrderList.size()) {
                                                closeIndex = pspOrderList.size() - 1;
                                            }
                                            Logger.d("currentOrderIndex", pspOrderList.get(closeIndex) + " close");
                                            adLoading[0] = false;
                                            // Only the close event reaches JS here. isEnd true is
                                            // sent as 1 and false as 0.
                                            rewardCallbackMsg(pWebViewImpl, callbackId2, "close", isEnd ? 1 : 0, null);
                                        }

                                    });
                                } else {
                                    // A provider without a module is skipped at once, without
                                    // waiting for a callback.
                                    currentOrderIndex[0]++;
                                }
                            }
                            // Polls every 100 ms while waiting for the outstanding provider's
                            // callback.
                            SystemClock.sleep(100);
                        }
                        // Reached when every listed provider was tried and none reported load.
                        if (!adLoaded[0]) {
                            rewardCallbackMsg(pWebViewImpl, callbackId2, "error", -5005, "广告加载失败");
                        }

                    }
                }).start();

                break;
            case "show":
                String uuid3 = pJsArgs[0];
                String callbackId3 = uuniCallbackIdMap.get(uuid3);
                // A module exists only after this uuid's load succeeded and before destroy removed
                // it.
                IADBaseModule module = loadUuniRewardMap.get(uuid3);
                if (module != null) {
                    module.showReward();
                } else {
                    rewardCallbackMsg(pWebViewImpl, callbackId3, "error", -5006, "广告没有加载成功就show了");
                }
                break;
            case "getProvider":
                String uuid4 = pJsArgs[0];
                IADBaseModule providerModule = loadUuniRewardMap.get(uuid4);
                String providerName = "";
                if (providerModule != null) {
                    // The provider key comes from the module's class simple name. Any other class,
                    // or no loaded module, returns an empty string.
                    switch (providerModule.getClass().getSimpleName()) {
                        case "ADGdtModule":
                            providerName = "gdt";
                            break;
                        case "ADCsjModule":
                            providerName = "csj";
                            break;
                        case "AD360Module":
                            providerName = "360";
                            break;
                    }
                }
                // Returned to JS at once as a wrapped string, with no callback.
                return JSUtil.wrapJsVar(providerName, true);
            case "destroy":
                String uuid5 = pJsArgs[0];
                // The loaded module is dropped, so a later show reports -5006 until the uuid loads
                // again; its adpid and callback id stay.
                IADBaseModule module5 = loadUuniRewardMap.remove(uuid5);
                if (module5 != null) {
                    module5.destroyReward();
                }
                break;
            case "getProviders":
                // Lists every key whose module was built in the constructor, in HashMap order. The
                // list is both passed to callback pJsArgs[0] and returned.
                JSONArray providerArray = new JSONArray();
                for (String key : providerList.keySet()) {
                    providerArray.put(key);
                }
                String providersCallbackId = pJsArgs[0];
                String result = JSUtil.wrapJsVar(providerArray);
                JSUtil.execCallback(pWebViewImpl, providersCallbackId, providerArray.toString(), JSUtil.OK, true, false);
                return result;

            case "getAds":
                // Arguments: [0] callback id, [1] options JSON with adpid, optional count and
                // optional width.
                String adpId = null;
                // If count is missing, reqCount is 3. If count is present but is not an int,
                // getInt throws after adpid is set, so reqCount stays 10 and adWidth stays null.
                int reqCount = 10;
                int defaultCount = 3;
                String adWidth = null;
                try {
                    JSONObject adsOptions = new JSONObject(pJsArgs[1]);
                    adpId = adsOptions.getString("adpid");
                    if (adsOptions.has("count")) {
                        reqCount = adsOptions.getInt("count");
                    } else {
                        reqCount = defaultCount;
                    }
                    // optString yields "" when no width is given.
                    adWidth = adsOptions.optString("width");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(adpId)) {
                    // getAds uses its own error codes, -5000 to -5005, which differ from the
                    // reward load codes for the same conditions.
                    JSUtil.execCallback(pWebViewImpl, pJsArgs[0], "{'code':-5000,'message':'adpid is empty'}", JSUtil.ERROR, true, false);
                    return null;
                }
                String adpIds2 = AdSplashUtil.getAdpId(pWebViewImpl.obtainApp(), adpId);
                final JSONObject adpIdObject;
                try {
                    adpIdObject = new JSONObject(adpIds2);
                } catch (Exception e) {
                    JSUtil.execCallback(pWebViewImpl, pJsArgs[0], "{'code':-5001,'message':'adpid无效'}", JSUtil.ERROR, true, false);
                    return null;
                }
                String psp = null;//_psp_的广告联盟顺序
                if (adpIdObject.has("_psp_")) {
                    psp = adpIdObject.optString("_psp_");
                }
                if (TextUtils.isEmpty(psp)) {
                    JSUtil.execCallback(pWebViewImpl, pJsArgs[0], "{'code':-5002,'message':'no available ad'}", JSUtil.ERROR, true, false);
                    return null;
                }
                // Cleaned the same way as in load: the first empty entry and the first "dcloud"
                // are dropped.
                final List<String> finalOrderList = new ArrayList<>(Arrays.asList(psp.split(",")));
                finalOrderList.remove("");
                finalOrderList.remove("dcloud");
                boolean adsProviderInstalled = false;
                for (int j = 0; j < finalOrderList.size(); j++) {
                    if (providerList.size() > 0 && providerList.get(finalOrderList.get(j)) != null) {
                        adsProviderInstalled = true;
                        break;
                    }
                }
                //未集成相应广告模块
                if (!adsProviderInstalled) {
                    Logger.d("phoneState-1", "未集成相应广告模块" + finalOrderList.toString());
                    JSUtil.execCallback(pWebViewImpl, pJsArgs[0], "{'code':-5003,'message':'未集成相应广告模块'}", JSUtil.ERROR, true, false);
                    return null;
                }
                Logger.d("phoneState0", finalOrderList.toString());
                //EMUI且Android 8及以上，穿山甲排在首位时检查READ_PHONE_STATE权限
                if (PermissionUtil.isEMUIRom(pWebViewImpl.getActivity()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (finalOrderList.size() > 1 && "csj".equals(finalOrderList.get(0))) {
                        if (providerList.size() > 1) {
                            int checkResult = PermissionUtil.checkSelfPermission(pWebViewImpl.getActivity(),
                                    "android.permission.READ_PHONE_STATE",
                                    pWebViewImpl.obtainApp().obtainAppName());
                            Logger.d("phoneState1", checkResult + " = " + finalOrderList.toString());
                            //没有phoneState权限
                            if (checkResult == -1) {
                                // If csj is still first after the shuffle, only one ad is
                                // requested. For example, [csj, gdt] may become [gdt, csj] and
                                // keep the requested count, or stay [csj, gdt] and drop to 1.
                                Collections.shuffle(finalOrderList);
                                if ("csj".equals(finalOrderList.get(0))) {
                                    reqCount = 1;
                                }
                                Logger.d("phoneState2", checkResult + " = " + finalOrderList.toString());
                            }
                        }
                    }
                }

                if (finalOrderList.isEmpty()) {
                    JSUtil.execCallback(pWebViewImpl, pJsArgs[0], "{'code':-5004,'message':'no available ad'}", JSUtil.ERROR, true, false);
                    return null;
                }
                if (providerList.size() == 0) {
                    JSUtil.execCallback(pWebViewImpl, pJsArgs[0], "{'code':-5005,'message':'no provider'}", JSUtil.ERROR, true, false);
                    return null;
                }
                // Only "template" and "custom" are kept. A missing or any other _type_ becomes
                // "template".
                String adType = adpIdObject.optString("_type_");
                if (TextUtils.isEmpty(adType) || !(adType.equals("template") || adType.equals("custom"))) {
                    adType = "template";
                }
                // Copied into final locals so the anonymous listeners below can use them.
                final String finalAdType = adType;
                final int finalReqCount = reqCount;
                final String finalAdpId = adpId;
                final String finalAdWidth = adWidth;

                Activity mActivity = pWebViewImpl.getActivity();
                // Every listed provider that has a module and a non-empty own ad id is asked at
                // once, so one getAds call can produce several success and fail callbacks.
                for (int i = 0; i < finalOrderList.size(); i++) {
                    IADBaseModule module2 = providerList.get(finalOrderList.get(i));
                    String pspAdpId = adpIdObject.optString(finalOrderList.get(i));
                    if (module2 != null && !TextUtils.isEmpty(pspAdpId)) {
                        IApp app = pWebViewImpl.obtainApp();
                        module2.getADs(app, mActivity, pspAdpId, finalAdpId, finalReqCount, finalAdType, finalAdWidth, new IADBaseModule.ADsRequestResultListener() {
                            @Override
                            public void success(JSONArray object, String platform) {
                                Logger.d("finalOrderList", platform);
                                // Each success waits on its own thread, so the callback does not
                                // block while it decides whether to report.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        boolean csjBefore = false;
                                        // Checks whether csj comes before the reporting platform
                                        // in the order. For example, with [csj, gdt, 360], a
                                        // result from 360 waits 2500 ms. With [gdt, csj], gdt at
                                        // index 0 waits 0 ms and csj at index 1 waits 300 ms.
                                        for (int b = 0; b < finalOrderList.indexOf(platform); b++) {
                                            if ("csj".equals(finalOrderList.get(b))) {
                                                csjBefore = true;
                                                break;
                                            }
                                        }
                                        //如果前面有穿山甲，就多给穿山甲一些加载时间，取消其他平台的广告加载
                                        if (csjBefore) {
                                            Logger.d("finalOrderList", platform + " = csjBefore:" + csjBefore + " = stop 2500");
                                            SystemClock.sleep(2500);
                                        } else {
                                            Logger.d("finalOrderList", platform + " = csjBefore:" + csjBefore + " = stop " + finalOrderList.indexOf(platform) * 300);
                                            SystemClock.sleep(finalOrderList.indexOf(platform) * 300);
                                        }
                                        // After the wait, the result is dropped if any earlier
                                        // provider's adStatus entry for its own key equals 2. An
                                        // earlier provider in the order therefore takes precedence
                                        // over later ones.
                                        for (int a = 0; a < finalOrderList.indexOf(platform); a++) {
                                            IADBaseModule module = providerList.get(finalOrderList.get(a));
                                            if (module != null) {
                                                Integer status = module.adStatus.get(finalOrderList.get(a));
                                                Logger.d("finalOrderList", platform + " = " + finalOrderList.get(a) + " status = " + status);
                                                if (status != null) {
                                                    if (status == 2) {
                                                        Logger.d("finalOrderList", platform + " = return");
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                        Logger.d("finalOrderList", platform + " = execCallback");
                                        JSONObject resultObject = new JSONObject();
                                        try {
                                            // A null list is sent as an empty array, so JS always
                                            // receives an "ads" key.
                                            if (object != null) {
                                                resultObject.put("ads", object);
                                            } else {
                                                resultObject.put("ads", new JSONArray());
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // Sent from the worker thread, one delivery for each
                                        // success that passes the checks above.
                                        JSUtil.execCallback(pWebViewImpl, pJsArgs[0], resultObject, JSUtil.OK, false);

                                    }
                                }).start();
                            }


                            @Override
                            public void fail(JSONObject err, String platform) {
                                // A failure is dropped while any listed module reports status 0 or
                                // 1. It is forwarded only when no listed module reports either
                                // value, so the final failure is the one JS sees.
                                for (int i = 0; i < finalOrderList.size(); i++) {
                                    IADBaseModule module = providerList.get(finalOrderList.get(i));
                                    if (module != null) {
                                        if (module.getAdStutus() == 0) {
                                            return;
                                        } else if (module.getAdStutus() == 1) {
                                            return;
                                        }
                                    }
                                }
                                String errorCode = null;
                                String errorMessage = null;
                                try {
                                    // If code or message is missing, the exception is printed and
                                    // the text "null" goes into the error string.
                                    errorCode = err.getString("code");
                                    errorMessage = err.getString("message");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                JSUtil.execCallback(pWebViewImpl, pJsArgs[0], "{'code':" + errorCode + ",'message':'" + errorMessage + "'}", JSUtil.ERROR, true, false);
                            }
                        });
                    }
                }
                break;
            case "releaseAdData":
                try {
                    // The options' "provider" field picks the module. An unknown provider or
                    // options that are not JSON do nothing.
                    JSONObject adOption = new JSONObject(pJsArgs[0]);
                    IADBaseModule module2 = providerList.get(adOption.optString("provider"));
                    if (module2 != null) {
                        module2.releaseAdData(adOption, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "measureAdHeight":
                // The width comes in page units, is multiplied by the webview scale to get pixels,
                // and the height is divided back. With width 375, scale 2 and a measured height of
                // 600, the result is "300". A width that is not a number throws
                // NumberFormatException, because only JSONException is caught.
                int width = Integer.parseInt(pJsArgs[0]);
                try {
                    JSONObject adOption = new JSONObject(pJsArgs[1]);
                    IADBaseModule adBaseModule = providerList.get(adOption.optString("provider"));
                    if (adBaseModule != null) {
                        // An unknown provider or ads that cannot be found fall through to break,
                        // so null is returned.
                        Object ads = adBaseModule.findADs(adOption);
                        if (ads != null) {
                            int totalHeight = adBaseModule.getTotalHeight(pWebViewImpl.getContext(), ads,
                                    (int) (width * pWebViewImpl.getScale()));
                            return JSUtil.wrapJsVar("" + (int) (totalHeight / pWebViewImpl.getScale()), true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "bind":
            case "renderingBind":
                // Arguments: [1] native view id, [2] options JSON whose provider field picks the
                // module.
                String nativeId = pJsArgs[1];
                JSONObject bindOptions = null;
                String platform = null;
                try {
                    bindOptions = new JSONObject(pJsArgs[2]);
                    platform = bindOptions.optString("provider");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // optString yields "" for a missing provider, so platform is null only when the
                // options failed to parse.
                if (platform != null) {
                    IADBaseModule adBaseModule = providerList.get(platform);
                    if (adBaseModule != null) {
                        Object ads = adBaseModule.findADs(bindOptions);
                        // The module's map supplies the provider ad id under adid_ad and the
                        // dcloud ad id under adid_dcloud.
                        Map pspMap = adBaseModule.findAdpIdMap(bindOptions);
                        String adpId_ad = (String) pspMap.get("adid_ad");
                        String adpId_dcloud = (String) pspMap.get("adid_dcloud");
                        // The cast assumes the id belongs to a view created as UniAdView by
                        // createAdView.
                        AdFlowView fv = (AdFlowView) mNativeViews.get(nativeId);
                        if (fv != null) {
                            // A child flow view is created on every bind, but it is attached only
                            // when the view has no child yet, so the first child stays.
                            IADFlowView flowView = adBaseModule.createADFlowView(fv, adpId_ad, adpId_dcloud);
                            if (fv.getChildView() == null) {
                                fv.setChildView(flowView);
                            }
                            if (pActionName.equalsIgnoreCase("bind")) {
                                fv.bind(ads);
                            } else {
                                fv.renderingBind(ads);
                            }
                        }
                    }
                }
                break;
            case "setDownloadListener":
                // Listener actions find the view by pJsArgs[1] and pass the full argument array
                // on. Missing ids are ignored.
                String viewId2 = pJsArgs[1];
                AdFlowView fv2 = (AdFlowView) mNativeViews.get(viewId2);
                if (fv2 != null) {
                    fv2.setDownloadListener(pWebViewImpl, pJsArgs);
                }
                break;
            case "setRenderingListener":
                String viewId3 = pJsArgs[1];
                AdFlowView fv3 = (AdFlowView) mNativeViews.get(viewId3);
                if (fv3 != null) {
                    fv3.setRenderingListener(pWebViewImpl, pJsArgs);
                }
                break;
            case "setDislikeListener":
                String viewId4 = pJsArgs[1];
                AdFlowView fv4 = (AdFlowView) mNativeViews.get(viewId4);
                if (fv4 != null) {
                    fv4.setDislikeListener(pWebViewImpl, pJsArgs);
                }
                break;
            case "changeDownloadStatus":
                String viewId5 = pJsArgs[1];
                AdFlowView fv5 = (AdFlowView) mNativeViews.get(viewId5);
                if (fv5 != null) {
                    fv5.changeDownloadStatus();
                }
                break;
            default:
                // Actions not handled here, including view operations of the parent, go to
                // NativeBitmapMgr.
                return super.execute(pWebViewImpl, pActionName, pJsArgs);
        }
        return null;
    }

    /**
     * Builds the callback text by hand with single quotes. For error, the isEnd parameter carries
     * the error code, and the message is inserted without escaping. Events other than error, load
     * and close send nothing.
     */
    private void rewardCallbackMsg(IWebview webview, String callbackId, String evt, int isEnd, String message) {
        if ("error".equals(evt)) {
            JSUtil.execCallback(webview, callbackId, "{'evt':'" + evt + "','args':{'code':" + isEnd + ",'message':'" + message + "'}}", JSUtil.OK, true, true);
        } else if ("load".equals(evt)) {
            JSUtil.execCallback(webview, callbackId, "{'evt':'" + evt + "','args':{}}", JSUtil.OK, true, true);
        } else if ("close".equals(evt)) {
            // isEnd = 0-未看完，1-看完
            JSUtil.execCallback(webview, callbackId, "{'evt':'" + evt + "','args':{'isEnded':" + (isEnd == 1) + "}}", JSUtil.OK, true, true);
        }
    }

    @Override
    public Object doForFeature(String actionName, Object arguments) {

        // createAdView requests on this path return null and are not passed to the parent.
        if ("createAdView".equals(actionName)) {
            return null;
        }
        return super.doForFeature(actionName, arguments);
    }

    /**
     * Synchronized with the parent's view handling. Every provider module clears its data for an
     * AdFlowView before the parent destroys and unregisters the view.
     */
    @Override
    public synchronized void destroyNativeView(NativeView nativeView) {
        for (IADBaseModule module : providerList.values()) {
            if (module != null) {
                if (nativeView instanceof AdFlowView) {
                    module.cleanAdData(nativeView);
                }
            }
        }
        super.destroyNativeView(nativeView);
    }
}
