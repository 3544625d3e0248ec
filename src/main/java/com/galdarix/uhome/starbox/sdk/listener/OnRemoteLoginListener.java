package com.galdarix.uhome.starbox.sdk.listener;

import com.galdarix.uhome.usdk.api.uSDKErrorConst;

/**
 * 远程登录回调接口
 *
 */
public interface OnRemoteLoginListener {
  // 远程登录回调
  void onRemoteLoginFinished(uSDKErrorConst error);
}
