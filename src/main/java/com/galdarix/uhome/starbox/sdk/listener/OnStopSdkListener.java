package com.galdarix.uhome.starbox.sdk.listener;

import com.galdarix.uhome.usdk.api.uSDKErrorConst;

/**
 * 停止SDK回调接口
 *
 */
public interface OnStopSdkListener {
  // 停止SDK回调
  void onStopSdkFinished(uSDKErrorConst status);
}
