package com.galdarix.uhome.starbox.device.city;

/**
 * Turns the city code a device reports into the city name shown to the user.
 */
public interface CityNameResolver {

    String getCityName(String cityCode);
}
