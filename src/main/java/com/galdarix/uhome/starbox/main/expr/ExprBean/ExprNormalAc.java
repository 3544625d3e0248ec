package com.galdarix.uhome.starbox.main.expr.ExprBean;

import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;

/**
 * 体验的设备
 */
public class ExprNormalAc extends Device {


}
