/*
 * Routes a payment request either to an installed banking client or to an in-app web page, and
 * turns a returned Intent into callbacks. sendReq stores the caller's context on the single shared
 * instance and runs payAsyncTask. That task checks the order off the main thread, asks
 * ICBCLaunchAppServices which client package is installed, then calls startWebView or
 * startWapbB2CNew. handleIntent is called separately with a later Intent and reads its type extra
 * to call onErr or onResp. Because context and payPackageName live on the shared instance, a
 * second sendReq before the first task runs replaces the context that task reads.
 */
package io.dcloud.yxb;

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

/**
 * 工银e支付调用封装
 *
 */

public class MYICBCAPI {
	
	

	
	/**
	 * Single shared instance, created on the first getInstance call and then reused by every
	 * caller.
	 */
	private static MYICBCAPI api;
	

	String interfaceName;
	String interfaceVersion;
	ArrayList<Integer> payList=null;
	ArrayList<Integer> packagelList=null;
	/**
	 * Package name found by the most recent background task; null when the lookup found no client.
	 */
	String payPackageName=null;
	/**
	 * Context from the most recent sendReq, read later by the background task; the client paths
	 * cast it to Activity, so it must be one there.
	 */
	Context context=null;
	
	private  MYICBCAPI() {
		
	}
	
	public static MYICBCAPI getInstance() {
		if (api == null) {
			api = new MYICBCAPI();
		}
		return api;
	}
	
	
	
	
/**
 * 提交订单接口
 *@param  context 商户调用activity
 *@param  payReq  提交订单信息
 * */	
  public  void sendReq(Context context,PayReq payReq){
	   // Stored on the instance rather than handed to the task, because doInBackground reads this
	   // field.
	   this.context=context;
	   // Order checking and client lookup run on a background thread, so sendReq returns before
	   // any payment screen opens.
	   new payAsyncTask().execute(payReq);
   }
 /**
 * 处理onNewIntent返回的Intent Extras数据。
 *@param  intent  onNewIntent返回的intent 
 *@param  iPayEventHandler 回调接口
 */

  public void handleIntent(Intent intent, IPayEventHandler iPayEventHandler){
	  // The Bundle form is read first; the else branch reads the same keys directly from the
	  // Intent.
	  Bundle extras = intent.getExtras();
      if(extras!=null){
    	  String type = extras.getString("type");
    	  Log.i("paySDK", "type = " + type);
    	  System.out.println("---------------------------");
    	  System.out.println("var4");
    	  System.out.println(type);
    	  System.out.println("---------------------------");
	   // A type of onErr yields a ReqErr carrying only errorType; onResp yields a PayResp with
	   // code, message and order number. Any other type, including null, calls neither callback.
	   if ("onErr".equals(type)) {
		    String errorType = extras.getString("errorType");
		    Log.i("paySDK", "handlerIntent : errorType = " + errorType);
		    ReqErr reqErr = new ReqErr();
		    reqErr.setErrorType(errorType);
		
		    iPayEventHandler.onErr(reqErr);
	   }
	   if ("onResp".equals(type)) {//订单返回结果
		   String tranCode = extras.getString("tranCode");
		    Log.i("paySDK", "handlerIntent : tranCode = " + tranCode);
		    String tranMsg = extras.getString("tranMsg");
		    Log.i("paySDK", "handlerIntent : tranMsg = " + tranMsg);
		    String orderNo = extras.getString("orderNo");
		    Log.i("paySDK", "handlerIntent : orderNo = " + orderNo);
		    PayResp payResp = new PayResp();
		    payResp.setTranCode(tranCode);
		    payResp.setTranMsg(tranMsg);
		    payResp.setOrderNo(orderNo);		    
		    iPayEventHandler.onResp(payResp);  
	   	}
      }else{        
    	  Log.i("paySDK", "bundle ==null");
    	  String type = intent.getStringExtra("type");
    	  Log.i("paySDK", "type = " + type);
	    if ("onErr".equals(type)) {
		    String errorType = intent.getStringExtra("errorType");
		    Log.i("paySDK", "handlerIntent : errorType = " + errorType);
		    ReqErr reqErr = new ReqErr();
		    reqErr.setErrorType(errorType);
		
		    iPayEventHandler.onErr(reqErr);
	    }
	    if ("onResp".equals(type)) {//订单返回结果
	    	String tranCode =intent.getStringExtra("tranCode");
	   	    Log.i("paySDK", "handlerIntent : tranCode = " + tranCode);
	   	    String tranMsg = intent.getStringExtra("tranMsg");
	   	    Log.i("paySDK", "handlerIntent : tranMsg = " + tranMsg);
	   	    String orderNo = intent.getStringExtra("orderNo");
	   	    Log.i("paySDK", "handlerIntent : orderNo = " + orderNo);
	   	    PayResp payResp = new PayResp();
	   	    payResp.setTranCode(tranCode);
	   	    payResp.setTranMsg(tranMsg);
	   	    payResp.setOrderNo(orderNo);
	   	
	   	    iPayEventHandler.onResp(payResp);  
	    }
      }
  }
 
  
  
  
  
  /**
	 * 通过URI启动手机银行支付
	 *@param  context 商户调用activity
	 *@param  payReq  订单请求信息
	 */
	private void startWapbB2CNew(Context context, PayReq payReq) {

		Log.i("paySDK", "startWapbB2CNew()  ...");
		// The request fields are packed into one URL-encoded string, then joined with startB2CType
		// and the caller's package name by '|' inside a custom-scheme URI.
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

		parameterMap.put("currentVersion", Constants.Version);

		// 标志由第三方发起支付
		parameterMap.put("isFromThird", "1");
		// The cast throws ClassCastException unless context is an Activity. Example: with only
		// tranData="a b" the data would read
		// startB2CParams=tranData=a+b|startB2CType=normal|merchantPackageName= followed by the
		// package name.
		String startParamsString = "startB2CParams=" + makeParamsStringForPortal(parameterMap)
				+ "|startB2CType=normal|merchantPackageName="
				+ ((Activity) context).getPackageName();
		// The Intent names no component, so Android resolves it by URI scheme; if no installed app
		// handles that scheme, startActivity throws ActivityNotFoundException.
		Intent startB2CIntent = new Intent();
		startB2CIntent.setData(Uri
				.parse("com.icbc.androidclient://startType=B2CINJECT&"
						+ startParamsString));
		startB2CIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(startB2CIntent);

	}

	/**
	 * 将参数拼接成URL编码的查询字符串
	 */
	public String makeParamsStringForPortal(HashMap<String, String> param) {
		// Joins key=value pairs with '&', adding the separator after every pair but the last by
		// counting against param.size(); an empty map gives an empty string. Order follows HashMap
		// iteration, not insertion, so {a="1", b="x y"} may give a=1&b=x+y or b=x+y&a=1.
		String res = "";
		int index = 0;
		for (String key : param.keySet()) {

			// 参数url编码
			try {
				// URLEncoder.encode throws NullPointerException for a null value; the catch then
				// appends the raw value, which becomes the text null.
				res = res + key + "=" + URLEncoder.encode(param.get(key), "UTF-8");
			} catch (Exception e) {
				res = res + key + "=" + param.get(key);
			}

			index += 1;
			if (index != param.size()) {
				res = res + "&";
			}
		}
		return res;
	}
	
	/**
	 * 通过显式组件启动手机银行支付
	 *@param  context 商户调用activity
	 *@param  payReq  订单请求信息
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

		parameterMap.put("currentVersion", Constants.Version);

		// 标志由第三方发起支付
		parameterMap.put("isFromThird", "1");
		
		
		System.out.println("--------out------------------------------");
		
		// Unlike startWapbB2CNew, the parameters travel as a HashMap extra to an explicit
		// component instead of inside a URI, so no URL encoding is applied.
		Intent intent = new Intent();
		intent.setAction("com.icbc.activity.web.ICBCPayActivityForSDK.SHOW_ACTIVITY");
		intent.setComponent(new ComponentName("com.icbc", "com.icbc.activity.web.ICBCPayActivityForSDK"));
		intent.putExtra("startB2CType","normal");
		intent.putExtra("startB2CParams", parameterMap);
		intent.putExtra("merchantPackageName", ((Activity) context).getPackageName());				
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		
		

		}
	
	
	
	
	/**
	 * 启动网页版
	 *@param  context 商户调用activity
	 *@param  payReq  订单请求信息
	 * */
	private void startWebView(Context context,PayReq payReq){
		
		Log.i("paySDK", "startWebView()  ...");
		// Takes interfaceName and interfaceVersion from the request and sends clientType 0, where
		// the client paths use fixed values and clientType 2; isFromThird is not set here.
		HashMap<String, String> parameterMap=new HashMap<String, String>();
		parameterMap.put("interfaceName",payReq.getInterfaceName() );
		parameterMap.put("interfaceVersion",payReq.getInterfaceVersion());
		parameterMap.put("netType","15");
		parameterMap.put("token", "NewB2C");
		parameterMap.put("clientType","0");
		parameterMap.put("isFromSDK", "1");
		parameterMap.put("tranData",payReq.getTranData());
		parameterMap.put("merSignMsg",payReq.getMerSignMsg());
		parameterMap.put("merCert",payReq.getMerCert());	
		parameterMap.put("currentVersion", Constants.Version);
		// The target class is named directly, so this path works with no other app installed.
		Intent intent = new Intent(context, PayWebView.class);
		intent.putExtra("startB2CType","normal");
		intent.putExtra("startB2CParams", parameterMap);
		context.startActivity(intent);
	};
	
	
	
	
	/**
	 * 从后台线程把Toast提示交给主线程显示
	 * */
     private void showMessage(final Context context,final String msg){
    	
    	    // A Toast needs a Looper thread; posting to the main looper lets the background task
    	    // call this.
    	    new Handler(Looper.getMainLooper()).post(new Runnable(){

	        public void run() {
		    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	      }		
    	    });
     }
	/**
	 *校验订单并根据已安装的客户端选择支付方式
	 * */
	class payAsyncTask extends AsyncTask<PayReq, String, String> {	
		@Override
		protected String doInBackground(PayReq... params) {
			// Only the first request is used; sendReq always passes exactly one.
			PayReq payReq=params[0]; 
			ICBCLaunchAppServices launchAppServices=new ICBCLaunchAppServices();
			// 校验支付请求数据，不完整则不调用支付。
			boolean result = launchAppServices.checkOrderData(payReq);
			 
			// Incomplete order data shows a toast and opens no payment screen.
			if(!result){
				Log.e("Order_Error", "订单数据不完整");
				showMessage(context,"订单数据不完整");
			}else{
				// Null, an empty name, com.icbc.emallmobile or com.icbc.im open the web page;
				// com.icbc uses the URI path only at version code 300016 or higher. Any other name
				// starts nothing.
				payPackageName=launchAppServices.getPayPackageName(context);
				Log.i("paySDK", "最终：payPackageName = " + payPackageName);
				if(payPackageName==null){//没安装手机银行
					startWebView(context,payReq);
				}else if(payPackageName.equals("com.icbc")){
					//安装的是工行手机银行客户端
					int versionCode = ICBCLaunchAppServices.getInstallPackageVerCode(context, "com.icbc");
					Log.i("paySDK", "获取手机银行客户端版本号 = " + versionCode);
					// Example: version code 300015 goes to startWebView, 300016 goes to
					// startWapbB2CNew.
					if(versionCode<300016){//如果版本号小于300016
						// 支付请求数据，
						startWebView(context,payReq);
					}else{
						startWapbB2CNew(context, payReq);
					} 
				}else if(payPackageName.equals("com.icbc.emallmobile")){
					startWebView(context,payReq);
				}else if(payPackageName.equals("com.icbc.im")){
					startWebView(context,payReq);
				}else if(payPackageName.equals("")){
					startWebView(context,payReq);
				}
			}
			
			// The null result is never read, since the task defines no onPostExecute.
			return null;
		}
	}


}
