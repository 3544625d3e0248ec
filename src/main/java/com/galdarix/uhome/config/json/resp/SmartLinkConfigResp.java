package com.galdarix.uhome.config.json.resp;

import com.galdarix.uhome.base.json.BasicResp;

/**
 * The device that joined by SmartLink: its id and scm (its module's config mode).
 */
public class SmartLinkConfigResp extends BasicResp {

    private String devId;
    private String scm;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getScm() {
        return scm;
    }

    public void setScm(String scm) {
        this.scm = scm;
    }
}
