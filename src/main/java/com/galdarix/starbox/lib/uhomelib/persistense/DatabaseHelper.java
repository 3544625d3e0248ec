/*
 * Creates and versions the local SQLite cache through OrmLite. onCreate makes a table for each
 * class in TABLES. onUpgrade drops them all and calls onCreate, so every version change discards
 * the cached data rather than migrating it.
 */
package com.galdarix.starbox.lib.uhomelib.persistense;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceAttribute;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceLocation;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceStatus;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceType;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceVersion;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceWarnInfo;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.SmartLinkVersion;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * OrmLite helper over the cached cloud entities: the user's devices with their attributes, type,
 * version, location and status, and the devices' warnings.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "uhomelib.db";
    /**
     * Raising this number triggers onUpgrade on existing installs, which wipes all cached rows.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * A class gets a table only by being listed here; the same list drives both creation and
     * dropping.
     */
    private static final Class<?>[] TABLES = {
            Device.class, DeviceAttribute.class, DeviceType.class, DeviceVersion.class, SmartLinkVersion.class,
            DeviceLocation.class, DeviceStatus.class, DeviceWarnInfo.class
    };

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                // IfNotExists lets onCreate run on an existing or partly dropped schema without
                // failing.
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Could not create the tables", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                // The true flag ignores errors such as a missing table, so an upgrade from a
                // partly created schema still proceeds.
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Could not drop the tables", e);
        }
        onCreate(database, connectionSource);
    }
}
