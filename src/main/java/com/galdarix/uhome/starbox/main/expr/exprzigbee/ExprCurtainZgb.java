/*
 * Curtain Zigbee device tagged with IExprZigbee, so an instanceof check can single it out; all
 * behavior is inherited unchanged.
 */
package com.galdarix.uhome.starbox.main.expr.exprzigbee;

import android.content.Context;

import com.galdarix.uhome.starbox.device.zigbee.CurtainZgb;

public class ExprCurtainZgb extends CurtainZgb implements IExprZigbee {

    public ExprCurtainZgb(Context ctx, String perMac, String subNo) {
        super(ctx, perMac, subNo);
    }

}
