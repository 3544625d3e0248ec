package com.galdarix.uhome.starbox.sdk.listener;

import com.galdarix.uhome.usdk.api.uSDKErrorConst;

/**
 * 启动SDK回调接口
 *
 */
public interface OnStartSdkListener {
  // 启动SDK回调
  void onStartSdkFinished(uSDKErrorConst status);
}
