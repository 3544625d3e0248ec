/*
 * Version-check result that adds to the base result the app id, version strings, a download id, an
 * int status, a force flag and a download path. Its toString prints every added field, with
 * strings in single quotes, but none of the inherited fields such as retCode.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity;

/**
 * appClient版本检测
 */
public class GetAppVersionResultBean extends HaierBaseResultBean {
    public String appId;
    /**
     * 版本描述信息
     */
    public String description;
    /**
     * 版本号
     */
    public String version;
    /**
     * 版本号(用于展示)
     */
    public String versionName;
    /**
     * 下载标识
     */
    public String resId;
    /**
     * 检测版本状态
     */
    public int status;
    /**
     * 是否强制升级
     */
    public boolean force;
    /**
     * 下载地址
     */
    public String path;

    @Override
    public String toString() {
        return "GetAppVersionResultBean{" +
                "appId='" + appId + '\'' +
                ", description='" + description + '\'' +
                ", version='" + version + '\'' +
                ", versionName='" + versionName + '\'' +
                ", resId='" + resId + '\'' +
                ", status=" + status +
                ", force=" + force +
                ", path='" + path + '\'' +
                '}';
    }
}
