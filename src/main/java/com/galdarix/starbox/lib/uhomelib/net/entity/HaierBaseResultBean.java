/*
 * Shared base for the result beans: return code and info, two error fields and the server time.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity;

public class HaierBaseResultBean {

    /**
     * 返回码
     */
    public String retCode;
    /**
     * 返回信息
     */
    public String retInfo;

    public String error;
    /**
     * 服务器当前时间
     */
    public String nowTime;

    public String error_info;

    /**
     * True only when retCode is exactly 00000 or 000000. A null or any other code gives false.
     */
    public boolean ok() {
        return "00000".equals(retCode) || "000000".equals(retCode);
    }
}
