package com.galdarix.uhome.starbox.main.view;

import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.uhome.starbox.common.base.IBaseView;
import com.galdarix.uhome.starbox.common.base.USDKAdapterPresenter;
import com.galdarix.uhome.starbox.device.zigbee.BaseZigbee;
import com.galdarix.uhome.starbox.main.ExtraContent;

import java.util.ArrayList;

/**
 * Screen contract the home presenters drive. HomeView uses the device and extra-content refreshes,
 * and ZigbeeHomeView uses the Zigbee, timing and scene ones. Each leaves the others empty.
 */
public interface IHomeView<P extends USDKAdapterPresenter> extends IBaseView<P> {
    /**
     * 刷新所有内容
     * @param deviceList
     * @param extraContents
     */
    void refreshAll(ArrayList<Device> deviceList, ArrayList<ExtraContent> extraContents);

    /**
     * 更新额外信息
     *
     * @param extraContent
     */
    void refreshExtraInfo(ArrayList<ExtraContent> extraContent);

    /**
     * 更新列表
     *
     * @param deviceList 待更新的列表
     * @param needSetAttr true，需要重新配置属性信息，false，只更新数据
     */
    void refreshDevice(ArrayList<Device> deviceList, boolean needSetAttr);

    /**
     * 刷新zigbee设备
     * @param baseZigbee
     */
    void refreshZigbee(BaseZigbee baseZigbee);

    /**
     * 刷新定时信息
     * @param msg   提示消息
     */
    void refreshTiming(String msg);

    /**
     * 刷新智能模式信息
     * @param msg   提示消息
     */
    void refreshScene(String msg);
}
