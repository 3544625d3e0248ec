/*
 * Mutable holder for the token-list answer, with a getter and setter per field and no checks on
 * any of them.
 */
package com.galdarix.uhome.control.base.json;

/**
 * The cloud's answer to the device token list: retCode "00000" and the tokens.
 */
public class DeviceTokenInfoList {
    private String retCode;
    private String retInfo;
    private DeviceTokenInfo[] tokenList;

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

    /**
     * Returns the stored array itself, which is null until set, so callers must check it before
     * iterating.
     */
    public DeviceTokenInfo[] getTokenList() {
        return tokenList;
    }

    public void setTokenList(DeviceTokenInfo[] tokenList) {
        this.tokenList = tokenList;
    }
}
