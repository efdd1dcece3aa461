// Stand-in for the bank's pay SDK (not rebuilt): the result handler that the caller implements.
package com.icbc.paysdk;

import com.icbc.paysdk.model.PayResp;
import com.icbc.paysdk.model.ReqErr;

public interface IPayEventHandler {
    void onResp(PayResp resp);

    void onErr(ReqErr err);
}
