/*
 * Starts a payment through the SDK's ICBCAPI singleton from public methods that callers invoke on
 * an instance of this Activity, whose onCreate only calls the superclass. setPay and setPay1 run
 * the same steps. A nested callback interface and setFlag let a string result be stored in the
 * flag field.
 */
package com.quateza.api;

import android.app.Activity;
import android.os.Bundle;

import com.icbc.paysdk.ICBCAPI;
import com.icbc.paysdk.constants.Constants;
import com.icbc.paysdk.model.PayReq;

public class MainActivity extends Activity {

    String flag ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Builds a PayReq from the merchant's signed data and sends it through the SDK's own ICBCAPI,
     * not MYICBCAPI. Any exception is printed and thrown on to the caller.
     */
    public void setPay(String merCert, String merSignMsg, String tranData,Activity context) {
        System.out.println("走这.......................... ");
        try {
            final PayReq req = new PayReq();
            req.setInterfaceName("ICBC_WAPB_THIRD");
            req.setInterfaceVersion("1.0.0.0");
            req.setTranData(tranData);
            req.setMerSignMsg(merSignMsg);
            req.setMerCert(merCert);
            System.out.println(tranData);
            System.out.println(merSignMsg);
            System.out.println(merCert);
            // This static field is set on every call before sendReq, so it already holds this
            // value when the request is sent. It stays set for any later SDK use in the process.
            Constants.PAY_LIST_IP = "https://b2c.icbc.com.cn";
            ICBCAPI.getInstance().sendReq(context,req);
            System.out.println("结束了");

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }


    }
    /**
     * Repeats setPay step for step, so a change to one method is not reflected in the other.
     */
    public void setPay1(String merCert, String merSignMsg, String tranData,Activity context) {
        System.out.println("走这.......................... ");
        try {
            final PayReq req = new PayReq();
            req.setInterfaceName("ICBC_WAPB_THIRD");
            req.setInterfaceVersion("1.0.0.0");
            req.setTranData(tranData);
            req.setMerSignMsg(merSignMsg);
            req.setMerCert(merCert);
            System.out.println(tranData);
            System.out.println(merSignMsg);
            System.out.println(merCert);
            Constants.PAY_LIST_IP = "https://b2c.icbc.com.cn";
            ICBCAPI.getInstance().sendReq(context,req);
            System.out.println("结束了");

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }


    }
    public interface AliPayResultCallBack {
        void setFlag(String flag);
    }
    /**
     * Replaces flag, which starts as an empty string, and prints a marker to standard output.
     */
    public void setFlag(String flag){
        this.flag = flag;
        System.out.println("掉一下");
    }


}
