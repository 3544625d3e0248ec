/*
 * Chooses the page renderer for a device by exact match of its type id string. Two ids go to
 * NormalAcView, one to SmartAcView and two to FreshAirView, and any other id yields null. The
 * five-argument overload forwards with needSetAttr false. HomeView's adapter calls the
 * six-argument form with its stored flag and a prebuilt layout.
 */
package com.galdarix.uhome.starbox.main.view;

import android.content.Context;
import android.view.View;

import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.uhome.starbox.main.ExtraContent;
import com.galdarix.uhome.starbox.main.presenter.HomePresenter;

public class HomeViewFactory {
    public static View getView(Context context, HomePresenter presenter, Device device, ExtraContent extraContent, View view) {
        return HomeViewFactory.getView(context, presenter, device, extraContent, view, false);
    }

    /**
     * 根据设备的的类型来返回对应的view对象
     * @param context
     * @param presenter
     * @param device
     * @param extraContent
     * @param view
     * @param needSetAttr
     * @return
     */
    public static View getView(Context context, HomePresenter presenter, Device device, ExtraContent extraContent, View view, boolean needSetAttr) {
        // A null device throws IllegalArgumentException instead of returning null.
        if (device == null) {
            throw new IllegalArgumentException("device不能为空");
        }
        View _view = null;
        if ("00000000000000008080000000041410".equals(device.getTypeId())) {
            _view = NormalAcView.getView(context, presenter, device, extraContent, view, needSetAttr);
        } else if("01c12002400081034080000000100000".equals(device.getTypeId())) {
             _view = NormalAcView.getView(context, presenter, device, extraContent, view, needSetAttr);
        } else if("111c1200240008100d8101504018030000000000000000000000000000000000".equals(device.getTypeId())) {
            _view = SmartAcView.getView(context, presenter, device, extraContent, view, needSetAttr);
        } else if("111c1200240008100d8101504018000000000000000000000000000000000000".equals(device.getTypeId())) { //新风
            // FreshAirView takes no attribute flag, so needSetAttr has no effect for these two
            // ids.
            _view = FreshAirView.getView(context, presenter, device, extraContent, view);
        } else if("111c1200240008100d8101504018004500000000000000000000000000000000".equals(device.getTypeId())) {   //新风
            _view = FreshAirView.getView(context, presenter, device, extraContent, view);
        }
        // Null when the type id matches none of the five strings.
        return _view;
    }
}
