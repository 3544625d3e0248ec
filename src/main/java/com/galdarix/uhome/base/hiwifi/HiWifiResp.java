package com.galdarix.uhome.base.hiwifi;

import com.galdarix.library.json.annotation.JsonField;

/** An answer of the HiWiFi router's open API: its code, the app-level code and the app data (JSON). */
public class HiWifiResp {

    @JsonField(name = "code")
    private int code;
    @JsonField(name = "app_code")
    private int appCode;
    @JsonField(name = "app_data")
    private String appData;

    public int getCode() {
        return code;
    }

    public int getAppCode() {
        return appCode;
    }

    public String getAppData() {
        return appData;
    }
}
