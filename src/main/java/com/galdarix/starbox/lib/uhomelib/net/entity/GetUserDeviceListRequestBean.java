package com.galdarix.starbox.lib.uhomelib.net.entity;

public class GetUserDeviceListRequestBean {


    /**
     * 接口GET参数：
     * <p/>
     * type 用户分组设备类型人体感应器，非必选
     * specialCode 用户分组	时间计划，非必选
     * subType 用户分组	自由组，非必选
     * typeIdentifier 子类型标识	曲线自由组id 非必选
     */

    public String type;
    public String subType;
    public String specialCode;
    public String typeIdentifier;
    /**
     * Arguments go in the order type, subType, specialCode, typeIdentifier, which differs from the
     * order in the comment above.
     */
    public GetUserDeviceListRequestBean(String type, String subType, String specialCode, String typeIdentifier) {
        this.type = type;
        this.subType = subType;
        this.specialCode = specialCode;
        this.typeIdentifier = typeIdentifier;
    }
}
