/*
 * Response body for an SMS code request, reporting whether sending succeeded and the wait before a
 * resend.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity.UserCenter;

import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;

public class SmsCodeUcResultBean extends HaierBaseResultBean {

    public boolean success;

    /***
     * 失败重发的延迟时长，单位分钟。如：delay=1，代表1分钟内发送失败，需要等待至少1分钟后才能再次发送
     */
    public int delay;

}
