package com.galdarix.starbox.lib.uhomelib.net.entity.biz;

import java.util.Arrays;

/**
 * A smart (sleep) curve: the target temperature of each hour from the start time.
 */
public class SmartControlDataDetail {
    public String startTime;
    public String mode;
    public String[] temperatures;

    @Override
    public String toString() {
        return "SmartControlDataDetail{" +
                "startTime='" + startTime + '\'' +
                ", mode='" + mode + '\'' +
                ", temperatures=" + Arrays.toString(temperatures) +
                '}';
    }
}
