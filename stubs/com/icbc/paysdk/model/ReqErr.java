// Stand-in for the bank's pay SDK (not rebuilt): an error as handed to IPayEventHandler.onErr.
package com.icbc.paysdk.model;

public class ReqErr {
    private String errorType;

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }
}
