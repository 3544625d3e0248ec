/*
 * Maps error code strings from the user center to the message text shown to users. A static block
 * fills the table once when the class loads, and getErrorMsg looks a code up in it.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity.UserCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 错误码对应工具类
 */

public class ErrorCodeUtils {

    /**
     * Public and mutable, so other code can add or replace entries at run time, and those changes
     * affect every later lookup.
     */
    public static Map<String, String> ERROR_MAP = new HashMap<>();

    static {
        ERROR_MAP.put("invalid_phone_number", "手机号格式非法");
        ERROR_MAP.put("phone_number_occupied", "手机号被占用");
        ERROR_MAP.put("phone_number_not_exist", "手机号不存在");
        ERROR_MAP.put("captcha_required", "失败次数过多");

        ERROR_MAP.put("invalid_password", "密码格式非法");
        ERROR_MAP.put("verification_code_not_match", "短信验证码不匹配");
        ERROR_MAP.put("verification_code_expired", "短信验证码过期");
        ERROR_MAP.put("not_verified", "手机未激活");
        ERROR_MAP.put("account_locked", "账号被冻结");
        ERROR_MAP.put("bad_credentials", "密码或短信验证码不正确");

        ERROR_MAP.put("uhome_token_request_error", "获取Uhome设备令牌失效");

        //找回密码--- 获取验证码
        ERROR_MAP.put("username_not_found", "用户名/手机 不存在");
        // This key was already added above; HashMap.put replaces the earlier value, so lookups
        // return this later text.
        ERROR_MAP.put("account_locked", "账户被冻结");
        ERROR_MAP.put("cannot_getback_more", "找回密码次数超限");

        // This repeats a key and value put earlier, so the map stays the same.
        ERROR_MAP.put("invalid_password", "密码格式非法");
    }


    /**
     * Returns null for any code not in the map, including a null code, so callers need a fallback
     * message.
     */
    public static String getErrorMsg(String errorCode) {

        return ERROR_MAP.get(errorCode);
    }

}
