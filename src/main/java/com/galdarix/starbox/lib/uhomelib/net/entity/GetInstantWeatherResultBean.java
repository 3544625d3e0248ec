/*
 * Result bean that adds a city name and one InstantWeatherData to the base fields.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity;

import com.galdarix.starbox.lib.uhomelib.net.entity.common.InstantWeatherData;

public class GetInstantWeatherResultBean extends HaierBaseResultBean {
    public String cityName;
    public InstantWeatherData weather;
}
