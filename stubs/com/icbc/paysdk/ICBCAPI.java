// Stand-in for the bank's pay SDK (not rebuilt): sendReq opens the SDK's pay page for a complete
// order and nothing for an incomplete one. It answers unpaid: it never reports a payment as made.
package com.icbc.paysdk;

import android.content.Context;
import android.content.Intent;

import com.icbc.paysdk.model.PayReq;
import com.icbc.paysdk.services.ICBCLaunchAppServices;
import com.icbc.paysdk.webview.PayWebView;

public class ICBCAPI {
    private static ICBCAPI api;

    private ICBCAPI() {
    }

    public static ICBCAPI getInstance() {
        if (api == null) {
            api = new ICBCAPI();
        }
        return api;
    }

    public void sendReq(Context context, PayReq payReq) {
        if (!new ICBCLaunchAppServices().checkOrderData(payReq)) {
            return;
        }
        Intent intent = new Intent(context, PayWebView.class);
        intent.putExtra("interfaceName", payReq.getInterfaceName());
        intent.putExtra("interfaceVersion", payReq.getInterfaceVersion());
        intent.putExtra("tranData", payReq.getTranData());
        intent.putExtra("merSignMsg", payReq.getMerSignMsg());
        intent.putExtra("merCert", payReq.getMerCert());
        context.startActivity(intent);
    }
}
