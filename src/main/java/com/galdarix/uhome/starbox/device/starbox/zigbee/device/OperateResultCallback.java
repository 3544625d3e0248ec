package com.galdarix.uhome.starbox.device.starbox.zigbee.device;

import android.app.Activity;

import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.LoadingDialog;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;

/**
 * The answer to saving (setSceneMode) or removing (delSceneMode) a sensor's linkage: once the cloud
 * took it the linkage page closes; a refused one leaves the page open with the error.
 */
final class OperateResultCallback implements RestClientCallback {

    private final Activity page;
    private final String opType;

    OperateResultCallback(Activity page, String opType) {
        this.page = page;
        this.opType = opType;
    }

    @Override
    public void success(HaierBaseResultBean resultBean) {
        page.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.dismiss();
                ToastUtil.show(page, "delSceneMode".equals(opType) ? "删除成功" : "保存成功");
                page.finish();
            }
        });
    }

    @Override
    public void fail(HaierRestClientException exception) {
        page.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.dismiss();
                ToastUtil.show(page, R.string.string_op_error);
            }
        });
    }
}
