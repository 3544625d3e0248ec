/*
 * Turns a device attribute notice into a list of AttrInfo values and forwards them, with the
 * target and device id, to the NotifyDispatcher singleton. It follows the same pattern as the
 * alarm handler: a lazily created single instance, and a shared converter applied to each Attr.
 */
package com.galdarix.uhome.control.base.notify;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.util.Converter;
import com.galdarix.library.common.util.ListUtil;
import com.galdarix.uhome.base.json.BasicNotify;
import com.galdarix.uhome.base.notify.BaseNotifyHandler;
import com.galdarix.uhome.control.base.json.Attr;
import com.galdarix.uhome.control.base.json.notify.DeviceAttrNotify;
import com.galdarix.uhome.control.base.core.AttrInfo;

import java.util.ArrayList;

public class AttrNotifier extends BaseNotifyHandler {

    private AttrNotifier() {
    }

    private static class InstanceHolder {
        public static AttrNotifier INSTANCE = new AttrNotifier();
    }

    public static AttrNotifier getInstance() {
        return AttrNotifier.InstanceHolder.INSTANCE;
    }

    /**
     * Each Attr becomes an AttrInfo built from just its name and value.
     */
    public static Converter<Attr, AttrInfo> attrConverter = new Converter<Attr, AttrInfo>() {
        @Override
        public AttrInfo convert(Attr src) {
            return new AttrInfo(src.getName(), src.getValue());
        }
    };

    @Override
    protected void handleNotify(BasicNotify notify) {
        // The cast assumes only DeviceAttrNotify objects reach this handler; any other notice type
        // fails with ClassCastException.
        DeviceAttrNotify attrNotify = (DeviceAttrNotify) notify;
        ArrayList<AttrInfo> attrInfos = ListUtil.map(attrNotify.getAttrs(), attrConverter);
        NotifyDispatcher.getInstance().notifyAttrs(attrNotify.getTo(), attrNotify.getDevId(), attrInfos);
        Logger.log("notify device %s attr msg %s", attrNotify.getDevId(), attrInfos);
    }
}
