/*
 * Empty marker interface that tags Zigbee device classes without adding any methods.
 */
package com.galdarix.uhome.starbox.main.expr.exprzigbee;

public interface IExprZigbee {
}
