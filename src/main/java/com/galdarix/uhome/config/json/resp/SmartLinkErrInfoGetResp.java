package com.galdarix.uhome.config.json.resp;

import com.galdarix.uhome.base.json.BasicResp;

/**
 * Why the last SmartLink config failed: the module's own error number.
 */
public class SmartLinkErrInfoGetResp extends BasicResp {

    private int smartlinkErrNo;

    public int getSmartlinkErrNo() {
        return smartlinkErrNo;
    }

    public void setSmartlinkErrNo(int smartlinkErrNo) {
        this.smartlinkErrNo = smartlinkErrNo;
    }
}
