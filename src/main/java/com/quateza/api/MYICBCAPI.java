/*
 * Starts a payment for a PayReq and turns the intent that comes back into callbacks, all through
 * one shared instance. sendReq stores the context and runs payAsyncTask on a background thread.
 * That task checks the order with ICBCLaunchAppServices and asks it for a package name. It then
 * launches either the client app through a custom-scheme URI (startWapbB2CNew) or the SDK's
 * PayWebView activity (startWebView). handleIntent is called separately with the returned intent
 * and forwards an error or a response to an IPayEventHandler.
 */
package com.quateza.api;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.icbc.paysdk.IPayEventHandler;
import com.icbc.paysdk.constants.Constants;
import com.icbc.paysdk.model.PayReq;
import com.icbc.paysdk.model.PayResp;
import com.icbc.paysdk.model.ReqErr;
import com.icbc.paysdk.services.ICBCLaunchAppServices;
import com.icbc.paysdk.webview.PayWebView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class MYICBCAPI {

    /**
     * Created lazily by getInstance, after which every caller works on this one object and its
     * fields.
     */
    private static MYICBCAPI api = null;
    String interfaceName;// 接口名称
    String interfaceVersion;// 接口版本号
    ArrayList<Integer> payList = null;// 已安装的支持支付插件列表;
    ArrayList<Integer> packagelList = null;// 所有支持支付插件列表
    /**
     * Written by the background task for each request; null or an empty string selects web
     * payment.
     */
    String payPackageName = null;//工行支付插件packageName
    Context context = null;

    private MYICBCAPI() {

    }

    public static MYICBCAPI getInstance() {//单例模式
        if (api == null) {
            api = new MYICBCAPI();
        }
        return api;
    }

    /**
     * Returns as soon as the task is queued, and the check and launch happen later on a background
     * thread. The context is kept in the field because the task reads it from there, not from its
     * arguments, so each call replaces the context left by the previous one.
     */
    public void sendReq(Context context, PayReq payReq) {
        this.context = context;

        new payAsyncTask().execute(payReq);

    }

    /**
     * This is an inner, non-static class so it can read the outer instance's context and write
     * payPackageName. It returns no result and defines no onPostExecute, so nothing runs back on
     * the main thread afterwards.
     */
    class payAsyncTask extends AsyncTask<PayReq, String, String> {

        @Override
        protected String doInBackground(PayReq... params) {
            // Only the first argument is used, and sendReq always passes exactly one.
            PayReq payReq = params[0];
            ICBCLaunchAppServices icbcServices = new ICBCLaunchAppServices();
            boolean checkOrderFlag = icbcServices.checkOrderData(payReq);//校验订单数据的完整性;
            if (!checkOrderFlag) {// 如果校验失败;
                Log.e("Order_Error", "订单数据不完整");
                // This runs on a background thread, which is why showMessage posts to the main thread.
                // Nothing is started when the check fails.
                showMessage(context, "订单数据不完整");
            } else {// 如果校验成功;
                //获取支持支付列表，并按照优先级确定使用的支付方式
                payPackageName = icbcServices.getPayPackageName(context);
                Log.i("paySDK", "最终：payPackageName = " + payPackageName);

                // Dispatch by package name: null or an empty string goes to the web view, and so
                // do "com.icbc.emallmobile" and "com.icbc.im". For "com.icbc" the choice depends
                // on the installed version. Any other name matches no branch, so nothing is
                // started.
                if (payPackageName == null) {//使用网页支付
                    startWebView(context, payReq);
                } else if (payPackageName.equals("com.icbc")) {//是否工行移动银行

                    //首先获取当前使用的移动银行版本
                    int version = ICBCLaunchAppServices.getInstallPackageVerCode(context, "com.icbc");//获取手机安装的移动银行安装包
                    Log.i("paySDK", "获取手机银行客户端版本号 = " + version);
                    // Versions below the threshold use the web view: 300015 opens PayWebView,
                    // while 300016 or higher takes the URI launch.
                    if (version < 300016) {
                        //使用过期的支付方式
                        startWebView(context, payReq);// 启动支付Activity
                    } else {
                        //使用新的支付方式
                        startWapbB2CNew(context, payReq);// 启动支付Activity
                    }

                } else if (payPackageName.equals("com.icbc.emallmobile")) {//是否工行电商
                    startWebView(context, payReq);//使用旧的调用方式

                } else if (payPackageName.equals("com.icbc.im")) {
                    startWebView(context, payReq);//使用旧的调用方式

                } else if (payPackageName.equals("")) {//使用网页支付
                    startWebView(context, payReq);
                }
            }
            return null;
        }

    }

    /**
     * Reads type from the extras bundle, or through getStringExtra when getExtras returns null.
     * "onErr" becomes a ReqErr carrying errorType, passed to handler.onErr. "onResp" becomes a
     * PayResp with tranCode, tranMsg and orderNo, passed to handler.onResp. Any other or missing
     * type calls nothing, and handler is only used when one of the two types matches.
     */
    public void handleIntent(Intent intent, IPayEventHandler handler) {

        String type;
        //部分手机，bundle为空，用下面方式进行获取

        Bundle bundle = intent.getExtras();
        if (bundle != null) {

            type = bundle.getString("type");
            Log.i("paySDK", "type = " + type);
            System.out.println("---------------------------");
            System.out.println("var4");
            System.out.println(type);
            System.out.println("---------------------------");
            // Calling equals on the literal keeps a null type from throwing. The two checks are
            // separate ifs, but one type value can satisfy at most one of them.
            if ("onErr".equals(type)) {

                String errorType = bundle.getString("errorType");
                Log.i("paySDK", "handlerIntent : errorType = " + errorType);
                ReqErr errResp = new ReqErr();
                errResp.setErrorType(errorType);
                handler.onErr(errResp);
            }

            if ("onResp".equals(type)) {

                String tranCode = bundle.getString("tranCode");
                Log.i("paySDK", "handlerIntent : tranCode = " + tranCode);
                String tranMsg = bundle.getString("tranMsg");
                Log.i("paySDK", "handlerIntent : tranMsg = " + tranMsg);
                String orderNo = bundle.getString("orderNo");
                Log.i("paySDK", "handlerIntent : orderNo = " + orderNo);

                PayResp resp = new PayResp();
                resp.setTranCode(tranCode);
                resp.setTranMsg(tranMsg);
                resp.setOrderNo(orderNo);
                handler.onResp(resp);
            }

        } else {
            Log.i("paySDK", "bundle ==null");
            type = intent.getStringExtra("type");// 结果类型;

            Log.i("paySDK", "type = " + type);

            if ("onErr".equals(type)) {

                String errorType = intent.getStringExtra("errorType");
                Log.i("paySDK", "handlerIntent : errorType = " + errorType);
                ReqErr errResp = new ReqErr();
                errResp.setErrorType(errorType);
                handler.onErr(errResp);
            }

            if ("onResp".equals(type)) {
                String tranCode = intent.getStringExtra("tranCode");

                Log.i("paySDK", "handlerIntent : tranCode = " + tranCode);
                String tranMsg = intent.getStringExtra("tranMsg");
                Log.i("paySDK", "handlerIntent : tranMsg = " + tranMsg);
                String orderNo = intent.getStringExtra("orderNo");
                Log.i("paySDK", "handlerIntent : orderNo = " + orderNo);

                PayResp resp = new PayResp();
                resp.setTranCode(tranCode);
                resp.setTranMsg(tranMsg);
                resp.setOrderNo(orderNo);
                handler.onResp(resp);
            }

        }

    }

    /**
     * Sends the order to the app with package com.icbc through a URI. Fixed fields plus the
     * merchant's tranData, merSignMsg and merCert are encoded by makeParamsStringForPortal.
     * context must be an Activity, because its package name is read through a cast that throws
     * ClassCastException otherwise.
     */
    private void startWapbB2CNew(Context context, PayReq payReq) {
        Log.i("paySDK", "startWapbB2CNew()  ...");
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("interfaceName", "ICBC_WAPB_B2C");
        parameterMap.put("interfaceVersion", "1.0.0.6");
        parameterMap.put("netType", "15");
        parameterMap.put("token", "NewB2C");
        parameterMap.put("clientType", "2");
        parameterMap.put("isFromSDK", "1");
        parameterMap.put("tranData", payReq.getTranData());
        parameterMap.put("merSignMsg", payReq.getMerSignMsg());
        parameterMap.put("merCert", payReq.getMerCert());
        //当前版本
        parameterMap.put("currentVersion", Constants.Version);
        parameterMap.put("isFromThird", "1");

        Intent startB2CIntent = new Intent();

        // The parts after the encoded parameters are separated by vertical bars. With merchant
        // package com.example.app, for example, the tail reads
        // "|startB2CType=normal|merchantPackageName=com.example.app".
        String startParamsString  = "startB2CParams="+makeParamsStringForPortal(parameterMap)+"|startB2CType=normal"+"|merchantPackageName=";
        startParamsString = startParamsString +((Activity) context).getPackageName();

        Uri startUri = Uri.parse("com.icbc.androidclient://startType=B2CINJECT&"+startParamsString);
        startB2CIntent.setData(startUri);
        startB2CIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(startB2CIntent);


    }

    /**
     * Joins each key with its UTF-8 URL-encoded value and puts "&" between pairs. The counter is
     * compared with the map size, so no "&" follows the last pair. Order follows HashMap
     * iteration, so {a="x y", b="1"} may give "a=x+y&b=1" or "b=1&a=x+y". If encoding throws, the
     * value is appended unencoded.
     */
    public String makeParamsStringForPortal(HashMap<String, String> param){
        String res = "";
        int index = 0;
        for (String key : param.keySet()) {

            try {
                res += key + "=" + URLEncoder.encode(param.get(key),"UTF-8");
            } catch (Exception e) {
                res += key + "=" + param.get(key);
            }
            index++;
            if(index != param.size()){
                res += "&";
            }
        }

        return res;
    }



    /**
     * Builds the same parameter map as startWapbB2CNew but sends it as a map extra in an explicit
     * intent to one activity of the com.icbc package. startActivity throws
     * ActivityNotFoundException when that component is absent, and context is again cast to
     * Activity.
     */
    private void startWapbB2C(Context context, PayReq payReq) {
        Log.i("paySDK", "startWapbB2C()  ...");
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("interfaceName", "ICBC_WAPB_B2C");
        parameterMap.put("interfaceVersion", "1.0.0.6");
        parameterMap.put("netType", "15");
        parameterMap.put("token", "NewB2C");
        parameterMap.put("clientType", "2");
        parameterMap.put("isFromSDK", "1");
        parameterMap.put("tranData", payReq.getTranData());
        parameterMap.put("merSignMsg", payReq.getMerSignMsg());
        parameterMap.put("merCert", payReq.getMerCert());
        //当前版本
        parameterMap.put("currentVersion", Constants.Version);
        parameterMap.put("isFromThird", "1");

        System.out.println("--------out------------------------------");

        Intent startB2CIntent = new Intent();
        startB2CIntent.setAction("com.icbc.activity.web.ICBCPayActivityForSDK.SHOW_ACTIVITY");
        startB2CIntent.setComponent(new ComponentName("com.icbc", "com.icbc.activity.web.ICBCPayActivityForSDK"));

        //startB2C()  基本参数设置
        startB2CIntent.putExtra("startB2CType", "normal");
        startB2CIntent.putExtra("startB2CParams", parameterMap);
        //商户包名
        startB2CIntent.putExtra("merchantPackageName", ((Activity) context).getPackageName());

        startB2CIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(startB2CIntent);


    }

    /**
     * 即时支付
     */
    private void startWebView(Context context, PayReq payReq) {
        Log.i("paySDK", "startWebView()  ...");

        // Unlike the client launches, interfaceName and interfaceVersion come from payReq,
        // clientType is "0" and no isFromThird entry is set. The map travels as an extra to
        // PayWebView in this app, so no Activity cast is needed.
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("interfaceName", payReq.getInterfaceName());// 接口名称;
        parameterMap.put("interfaceVersion", payReq.getInterfaceVersion());// 接口版本号;
        parameterMap.put("netType", "15");
        parameterMap.put("token", "NewB2C");
        parameterMap.put("clientType", "0");
        parameterMap.put("isFromSDK", "1");
        parameterMap.put("tranData", payReq.getTranData());// 请求报文;
        parameterMap.put("merSignMsg", payReq.getMerSignMsg());// 签名域;
        parameterMap.put("merCert", payReq.getMerCert());// 数字证书;
        parameterMap.put("currentVersion", Constants.Version); // 当前的版本号

        Intent intent = new Intent(context, PayWebView.class);// 创建intent对象并设置目标class;
        intent.putExtra("startB2CType", "normal");
        intent.putExtra("startB2CParams", parameterMap);
        context.startActivity(intent);

    }


    //非UI线程显示Toast
    private void showMessage(final Context context, final String content) {
        // The toast is posted to the main thread, whose looper always runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
