/*
 * Result bean holding an array of BizPushBean.Message entries on top of the base fields.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity;

import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushBean;

public class GetMessageResultBean extends HaierBaseResultBean {
    public BizPushBean.Message[] messages;
}
