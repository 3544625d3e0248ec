/*
 * Turns a Zigbee device into its screen by dispatching on its type string, "Z1" to "Z8", to the
 * matching ZigbeeView class. Each class's static getView receives the previous view for reuse and
 * the presenter. A null device throws IllegalArgumentException, and an unknown type returns null.
 */
package com.galdarix.uhome.starbox.main.view;

import android.content.Context;
import android.view.View;

import com.galdarix.uhome.starbox.device.zigbee.BaseZigbee;
import com.galdarix.uhome.starbox.main.presenter.ZigbeeHomePresenter;
import com.galdarix.uhome.starbox.main.view.zigbee.Z1ZigbeeView;
import com.galdarix.uhome.starbox.main.view.zigbee.Z2ZigbeeView;
import com.galdarix.uhome.starbox.main.view.zigbee.Z3ZigbeeView;
import com.galdarix.uhome.starbox.main.view.zigbee.Z4ZigbeeView;
import com.galdarix.uhome.starbox.main.view.zigbee.Z5ZigbeeView;
import com.galdarix.uhome.starbox.main.view.zigbee.Z6ZigbeeView;
import com.galdarix.uhome.starbox.main.view.zigbee.Z7ZigbeeView;
import com.galdarix.uhome.starbox.main.view.zigbee.Z8ZigbeeView;

public class ZigbeeHomeViewFactory {

    public static View getView(Context context, BaseZigbee baseZigbee, View view,
                               ZigbeeHomePresenter presenter) {
        if (baseZigbee == null) {
            throw new IllegalArgumentException("device不能为空");
        }
        View _view = null;
        // A switch on a String matches exactly and is case sensitive, so "z1" or " Z1" falls
        // through to null.
        switch ( baseZigbee.getType() ) {
            case "Z1":
                _view = Z1ZigbeeView.getView(context, baseZigbee, view, presenter);
                break;
            case "Z2":
                _view = Z2ZigbeeView.getView(context, baseZigbee, view, presenter);
                break;
            case "Z3":
                _view = Z3ZigbeeView.getView(context, baseZigbee, view, presenter);
                break;
            case "Z4":
                _view = Z4ZigbeeView.getView(context, baseZigbee, view, presenter);
                break;
            case "Z5":
                _view = Z5ZigbeeView.getView(context, baseZigbee, view, presenter);
                break;
            case "Z6":
                _view = Z6ZigbeeView.getView(context, baseZigbee, view, presenter);
                 break;
            case "Z7":
                _view = Z7ZigbeeView.getView(context, baseZigbee, view, presenter);
                break;
            case "Z8":
                _view = Z8ZigbeeView.getView(context, baseZigbee, view, presenter);
                break;
        }
        return _view;
    }
}
