/*
 * Holds the cloud's retCode and retInfo. uAccount maps retCode to IHttpResultCode results and logs
 * toString on each retry.
 */
package com.galdarix.uhome.account.model;

/**
 * The cloud's result code and text: "00000" for success.
 */
public class RespCommonModel {

    private String retCode;
    private String retInfo;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public void setRetInfo(String retInfo) {
        this.retInfo = retInfo;
    }

    @Override
    public String toString() {
        return "{retCode=" + retCode + ", retInfo=" + retInfo + "}";
    }
}
