/*
 * Builds the concrete BaseZigbee subclass for a device id by reading the type code between the
 * first underscore and the next hyphen. The caller gets null for an empty id or an unknown code.
 * It also gets null for any exception thrown while parsing the id or constructing the device; the
 * exception is printed rather than rethrown.
 */
package com.galdarix.uhome.starbox.device.zigbee;

import android.content.Context;
import android.text.TextUtils;

public class BaseZigbeeFactory {
    public static BaseZigbee getInstance(Context context, String id, String value){
        if(!TextUtils.isEmpty(id)){
            try {
                BaseZigbee zigbee = null;
                // For "abc_Z5-1", splitting on "_" gives "Z5-1" and splitting that on "-" gives
                // "Z5". An id without an underscore throws here and ends in the catch.
                String typeCode = id.split("_")[1].split("-")[0];
                // Each case code matches the value the chosen subclass returns from getType().
                switch (typeCode) {
                    case "Z1":
                        //红外人感
                        zigbee = new RedInfraredZgb(context, id, value);
                        break;
                    case "Z2":
                        //门磁
                        zigbee = new DoorZgb(context, id, value);
                        break;
                    case "Z3":
                        //灯开关
                        zigbee = new LightZgb(context, id, value);
                        break;
                    case "Z4":
                        //LED
                        zigbee = new LedZgb(context, id, value);
                        break;
                    case "Z5":
                        //插座
                        zigbee = new SocketZgb(context, id, value);
                        break;
                    case "Z6":
                        //窗帘
                        zigbee = new CurtainZgb(context, id, value);
                        break;
                    case "Z7":
                        //CO2检测
                        zigbee = new AirQualitySensorZgb(context, id, value);
                        break;
                    case "Z8":
                        //PM2.5检测
                        zigbee = new DustSensorZgb(context, id, value);
                        break;
                    // Unknown codes leave zigbee null, so null is returned.
                    default:
                        break;
                }
                return zigbee;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
