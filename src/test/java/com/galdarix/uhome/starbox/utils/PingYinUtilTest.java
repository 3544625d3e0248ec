package com.galdarix.uhome.starbox.utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Pick a city: the city list groups cities under the first letter of their pinyin and orders
 * names by pinyin.
 */
@RunWith(RobolectricTestRunner.class)
public class PingYinUtilTest {

    @Test
    public void citiesSortByPinyinAndGroupUnderTheirFirstLetters() {
        List<String> cities = Arrays.asList("上海", "北京", "广州", "成都");
        Collections.sort(cities, new PinyinComparator());
        assertEquals(Arrays.asList("北京", "成都", "广州", "上海"), cities);

        assertEquals("bj", PingYinUtil.converterToFirstSpell("北京"));
        assertEquals("beijing", PingYinUtil.getPingYin("北京"));
        // other characters pass through
        assertEquals("qd1", PingYinUtil.converterToFirstSpell("青岛1"));
    }

    @Test
    public void aMissingNameReadsAsAt() {
        assertEquals("@", PingYinUtil.getPingYin(null));
        assertEquals("@", PingYinUtil.converterToFirstSpell(null));
    }
}
