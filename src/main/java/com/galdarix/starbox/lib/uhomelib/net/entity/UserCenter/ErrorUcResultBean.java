/*
 * Error body from the user center, holding a machine-readable code in error and readable text in
 * error_description; the code can be passed to ErrorCodeUtils.getErrorMsg.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity.UserCenter;

/**
 * 错误返回
 */
public class ErrorUcResultBean {

    public String error;

    public  String error_description;
}
