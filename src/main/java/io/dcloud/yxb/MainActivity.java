/*
 * Builds a payment request from the merchant certificate, signature and transaction data, then
 * submits it through the library's ICBCAPI in setPay or through MYICBCAPI in setPay1. Both methods
 * fill the same PayReq fields and overwrite the static Constants.PAY_LIST_IP before sending, so
 * every later request sees that value.
 */
package io.dcloud.yxb;

import android.app.Activity;
import android.os.Bundle;

import com.icbc.paysdk.ICBCAPI;
import com.icbc.paysdk.constants.Constants;
import com.icbc.paysdk.model.PayReq;

public class MainActivity extends Activity {
  

	String flag="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

	}

	/**
	 * 通过工行SDK提交支付
	 */
	public void setPay(String merCert,String merSignMsg,String tranData,Activity context) {
		
		System.out.println("走这.......................... ");
		try {
			PayReq req = new PayReq();
			req.setInterfaceName("ICBC_WAPB_THIRD");
			req.setInterfaceVersion("1.0.0.0");// 版本号
			req.setTranData(tranData);// 具体参数
			req.setMerSignMsg(merSignMsg);// 签名
			req.setMerCert(merCert);// 商户证书

			
			
			System.out.println(tranData);
			System.out.println(merSignMsg);
			System.out.println(merCert);
			
			
			Constants.PAY_LIST_IP = "https://b2c.icbc.com.cn";
			ICBCAPI.getInstance().sendReq(context, req);
			System.out.println("结束了");
		} catch (Exception e) {
			e.printStackTrace();
			// Exceptions are printed and rethrown unchanged; only unchecked exceptions can arise
			// in the try block, so no throws clause is needed.
			throw e;
		}

	}
	
	
	
	/**
	 * 通过MYICBCAPI提交支付
	 */
	public void setPay1(String merCert,String merSignMsg,String tranData,Activity context) {
		
		System.out.println("走这.......................... ");
		try {
			PayReq req = new PayReq();
			req.setInterfaceName("ICBC_WAPB_THIRD");
			req.setInterfaceVersion("1.0.0.0");// 版本号
			req.setTranData(tranData);// 具体参数
			req.setMerSignMsg(merSignMsg);// 签名
			req.setMerCert(merCert);// 商户证书

			
			
			System.out.println(tranData);
			System.out.println(merSignMsg);
			System.out.println(merCert);
			
			
			
			
			Constants.PAY_LIST_IP = "https://b2c.icbc.com.cn";
			// sendReq returns once the background task is queued, so the next print does not mean
			// payment finished.
			MYICBCAPI.getInstance().sendReq(context, req);
			System.out.println("结束了");
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

	}
	
	
	
	
}
