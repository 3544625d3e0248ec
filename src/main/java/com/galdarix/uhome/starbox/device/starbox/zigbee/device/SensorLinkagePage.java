package com.galdarix.uhome.starbox.device.starbox.zigbee.device;

import android.app.Activity;

import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.AttrBean;
import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.util.DeviceDataUtils;
import com.galdarix.uhome.starbox.common.utils.LoadingDialog;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;

/**
 * A sensor's linkage page with a warning switch and a device switch (air quality, dust).
 */
interface SensorLinkagePage {

    void warnSwitched(boolean on);

    void deviceSwitched(boolean on);

    /**
     * The box's linkage for this sensor was read: scene is its setSceneMode value, or null where
     * the box keeps none. The page checks the linked devices and shows the switches and the grid.
     */
    void linkageRead(String scene);

    /** The box's linkage could not be read: the page shows the switches and the grid as they are. */
    void linkageUnread();

    /**
     * The linkage that the box keeps for the sensor sensorId (part 0 of its status), handed to the
     * page on its UI thread once the loading dialog is closed; a refused read is told.
     */
    final class SceneAttrsCallback<P extends Activity & SensorLinkagePage> implements RestClientCallback {

        private final P page;
        private final String sensorId;

        SceneAttrsCallback(P page, String sensorId) {
            this.page = page;
            this.sensorId = sensorId;
        }

        @Override
        public void success(HaierBaseResultBean resultBean) {
            final AttrBean scene = DeviceDataUtils.sceneOf(resultBean, sensorId);
            page.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog.dismiss();
                    page.linkageRead(scene == null ? null : scene.value);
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
                    page.linkageUnread();
                }
            });
        }
    }
}
