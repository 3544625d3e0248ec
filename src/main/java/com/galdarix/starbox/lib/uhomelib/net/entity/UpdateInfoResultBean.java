/*
 * Response body for an update check, holding the upgrade details in an UpdateInfoData.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity;

import com.galdarix.starbox.lib.uhomelib.net.entity.biz.UpdateInfoData;

public class UpdateInfoResultBean extends HaierBaseResultBean {
    public UpdateInfoData data;
}
