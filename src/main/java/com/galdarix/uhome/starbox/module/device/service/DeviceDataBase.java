/*
 * Keeps a local SQLite table "device" that holds a user name, device name and MAC per row, through
 * a DatabaseHelper built from the application context. Each method gets the database from the
 * helper, runs one insert, delete or query, and closes it. helper and db are static, so all
 * instances share the helper created by the most recent constructor and the handle opened by the
 * most recent call.
 */
package com.galdarix.uhome.starbox.module.device.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galdarix.uhome.starbox.module.device.model.DeviceDataBaseModel;
import com.galdarix.uhome.starbox.utils.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class DeviceDataBase {
    public String TAG = "DeviceDataBase";
    /**
     * Static, so constructing a new DeviceDataBase replaces the helper that every existing
     * instance uses.
     */
    protected static DatabaseHelper helper= null;
    protected static SQLiteDatabase db;

    /**
     * 初始化
     * @param context
     */
    public  DeviceDataBase(Context context){
              // The application context is passed, so the helper does not keep the caller's
              // context, which may be short-lived.
              helper = new DatabaseHelper(context.getApplicationContext());
    }


    /**
     * 插入对应用户设备列表
     * @param list
     */
    public void insertDevice(List<DeviceDataBaseModel> list) {
        db = helper.getWritableDatabase();
        long Code_data;
        // Each model is inserted on its own, with no transaction. db.insert returns the new row
        // id, or -1 if the row fails, and that value is only logged, so the loop goes on after a
        // failed row.
        for (DeviceDataBaseModel device: list) {
            ContentValues values = new ContentValues();
             values.put("user_name", device.getUserName());
             values.put("device_name", device.getDeviceName());
             values.put("device_mac", device.getDeviceMac());
             Code_data = db.insert("device", null, values);
             Log.i(TAG, "数据库插入设备---> result=" + Code_data);
        }
        db.close();
    }
    /**
     * 删除用户对应的所有的设备
     * @param device
     */
    public void deleteAllDevice(DeviceDataBaseModel device){
        db = helper.getWritableDatabase();
        // Deletes every row whose user_name equals the model's user name. The model's device name
        // and MAC are ignored.
        int id = db.delete("device", "user_name=  ? ", new String[]{device.getUserName()});
        Log.i(TAG, "数据库删除所有设备---> result=" + id);
        db.close();
    }
    /**
     * 删除设备
     * @param device
     */
    public void deleteDevice(DeviceDataBaseModel device) {
         db = helper.getWritableDatabase();
         // Matches both the user name and the MAC, so a device with the same MAC under another
         // user is kept.
         int result = db.delete("device", "user_name=  ?  and device_mac=?",
                    new String[] {device.getUserName(),device.getDeviceMac() });
         Log.i(TAG, "数据库删除设备---> result=" + result);
         db.close();
    }

    /**
     * 获取用户设备集合
     * @param name
     * @return
     */
    public List<DeviceDataBaseModel> queryDeviceList(String name) {
        db = helper.getReadableDatabase();
        List<DeviceDataBaseModel> mDeviceModelList = new ArrayList<DeviceDataBaseModel>();
        // Only the name and MAC columns are read. The user name is filled in from the argument,
        // and an unknown user gives an empty list.
        Cursor c = db.rawQuery(
                "select device_name,device_mac  from device where user_name = ?",
                new String[] {name});
        while (c.moveToNext()) {
            DeviceDataBaseModel de_device = new DeviceDataBaseModel();
            de_device.setUserName(name);
            de_device.setDeviceName(c.getString(0));
            de_device.setDeviceMac(c.getString(1));
            mDeviceModelList.add(de_device);
        }
        c.close();
        db.close();
        return mDeviceModelList;
    }
}
