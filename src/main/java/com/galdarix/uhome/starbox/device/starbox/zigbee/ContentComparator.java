package com.galdarix.uhome.starbox.device.starbox.zigbee;

import android.content.Context;

import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean.BizPushConcreteContent;
import com.galdarix.uhome.starbox.device.zigbee.BaseZigbee;
import com.galdarix.uhome.starbox.device.zigbee.BaseZigbeeFactory;

import java.util.Comparator;

/**
 * Orders the states of the sub-devices ("box_Zn-id" -> "Zn-id_online_...") as the V3 home orders
 * its ZigBee devices (BaseZigbee): online first, then by type, name and id; a state that is no
 * known sub-device goes last.
 */
public class ContentComparator implements Comparator<BizPushConcreteContent> {

    private final Context context;

    public ContentComparator(Context context) {
        this.context = context;
    }

    @Override
    public int compare(BizPushConcreteContent a, BizPushConcreteContent b) {
        BaseZigbee za = BaseZigbeeFactory.getInstance(context, a.name, a.value);
        BaseZigbee zb = BaseZigbeeFactory.getInstance(context, b.name, b.value);
        if (za == null || zb == null) {
            return (za == null ? 1 : 0) - (zb == null ? 1 : 0);
        }
        return za.compareTo(zb);
    }
}
