/*
 * Stores login records in the "user" table of the shared database from BaseUserDatabase, with
 * insertUserInfo keeping one row per name. insertUserInfo updates the row for an existing name or
 * inserts a new one, then trims the table to the most recent logins. The read methods order rows
 * by lastLoginDate descending, so the first entry is the latest login, which getFirstUser relies
 * on.
 */
package com.galdarix.uhome.starbox.module.user.userinfodatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AccountSuccessLogin extends BaseUserDatabase {
    public static final String LOG_TAG ="AccountSuccessLogin";

    public AccountSuccessLogin(Context context) {
        super(context, "user");
    }

    // 插入用户信息
    public void insertUserInfo(ContentValues contentValues) {
        Cursor cursor = null;
        String name = (String) contentValues.get("name");
        // An existing row for the name turns the write into an update, so this method never adds a
        // second row for the same name.
        cursor = queryUser(name);
        if (cursor != null && cursor.getCount() > 0) {
            updataUserInfo(name, contentValues);
            Log.i("cursor", "code1=");
        } else {
            long code2 = insert(null, contentValues);
            Log.i("cursor", "code2=" + code2);
        }

        // 用户记录超过三条时，删除较早的记录
        Cursor cursor2 = queryAllUserWithCursor();
        // With more than three rows, the third newest date becomes the cutoff and every older row
        // is deleted; e.g. dates 50, 40, 30, 20 give cutoff 30 and remove only 20. Rows that share
        // the cutoff date are kept, so more than three can remain.
        if (cursor2.getCount() > 3) {
            cursor2.moveToPosition(2);
            long date = cursor2.getLong(cursor2.getColumnIndex("lastLoginDate"));
            removeUserByTime(date);
        }
        cursor.close();
        cursor2.close();
    }

    // 获取数据表中的第一个用户
    public UserInfo getFirstUser() {
        UserInfo user=null;
        // getAllUsers returns an empty list when nothing is stored, which gives null here.
        List<UserInfo> list=getAllUsers();
        if(list!=null&&list.size()>0)
            user=list.get(0);
        return user;
    }

    // 查询
    public Cursor queryUser(String name) {
        Cursor cursor = query(null, "name==?", new String[]{name}, null, null,
                null);
        return cursor;

    }

    // 查询所有用户信息
    public List<UserInfo> getAllUsers() {
        Cursor cursor = query(null,
                null, null, null, null, "lastLoginDate desc");
        List<UserInfo> list = new ArrayList<UserInfo>();
        try {
            if (null != cursor && cursor.moveToFirst()) {
                do {
                    UserInfo user = new UserInfo();
                    user.username = cursor.getString(cursor.getColumnIndex("name"));
                    user.password = cursor.getString(cursor.getColumnIndex("password"));
                    // isRemember is read as text; only the value "1" counts as remembered, and any
                    // other value or null gives false.
                    String rmpw=cursor.getString(cursor.getColumnIndex("isRemember"));
                    if("1".equals(rmpw))
                        user.rememberPassword = true;
                    else
                        user.rememberPassword = false;
                    user.userType = cursor.getString(cursor.getColumnIndex("type"));
                    user.loginTime = cursor.getLong(cursor.getColumnIndex("lastLoginDate"));
                    list.add(user);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            cursor.close();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return list;
    }

    // 查询所有用户信息
    public Cursor queryAllUserWithCursor() {
        return query(null, null, null, null, null, "lastLoginDate desc");
    }

    // 根据名字删除用户
    public int removeUserByName(String name) {
        return delete("name=?", new String[] { name });

    }

    // 根据时间删除记录
    public int removeUserByTime(long date) {
        // Strict less-than keeps rows whose date equals the given value.
        return delete("lastLoginDate<?", new
                String[]{""+date});
    }

    // 更新用户信息
    public int updataUserInfo(String name, ContentValues contentValues) {
        return update(contentValues, "name=?", new String[]{name});
    }

    // 删除所有用户信息
    public void deleteAllUser() {
        // Deletes one name at a time, working from a snapshot of the table taken before the first
        // delete.
        List<UserInfo> list = getAllUsers();
        for (int i = 0; i < list.size(); i++) {
            removeUserByName(list.get(i).getUsername());
        }
    }

}
