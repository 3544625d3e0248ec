package com.galdarix.starbox.lib.uhomelib.net.entity;

/**
 * 客户端请求入参基类
 */
public abstract class RequestBean {
}
