package com.galdarix.uhome.starbox.device.city;

import android.content.Context;
import android.text.TextUtils;

/**
 * Resolves city codes through the city table of city.db (CityDatabase).
 */
public final class CityHelper implements CityNameResolver {

    private static CityHelper instance;
    private final CityDatabase db;

    private CityHelper(Context context) {
        db = CityDatabase_.getInstance_(context);
    }

    public static synchronized CityHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CityHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Empty for an empty code or a code the table does not hold.
     */
    @Override
    public String getCityName(String cityCode) {
        if (TextUtils.isEmpty(cityCode)) {
            return "";
        }
        try {
            return db.queryCityNameById(cityCode);
        } catch (RuntimeException unknownCode) {
            return "";
        }
    }
}
