/*
 * Keeps an access token and a user id per name in the "user_token" table, using the shared
 * database and transactional writes of BaseUserDatabase. insertUserTokenInfo stores values as
 * given, while both readers reverse the stored accessToken text before returning it, so a stored
 * "cba" comes back as "abc".
 */
package com.galdarix.uhome.starbox.module.user.userinfodatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

public class UserTokenDataBaseDao extends BaseUserDatabase {
	public static final String LOG_TAG ="UserTokenDataBaseDao";
	public UserTokenDataBaseDao(Context context) {
		super(context, "user_token");
	}

	// 插入UserTokenId
	public void insertUserTokenInfo(ContentValues contentValues) {
		// Plain insert with no check for an existing name; updataUserTokenInfo is the path that
		// changes a row already present.
		long code2 = insert(null, contentValues);
		Log.i("cursor", "code2=" + code2);
	}

	// 查询,这个就是用于查询该用户的Login信息
	public String queryUserToken(String username) {
		// Returns null when the query fails or no row matches the name; only the first matching
		// row is read.
		String token = null;
		Cursor cursor;
		cursor = query(null, "name==?", new String[] { username }, null, null,
				null);

		if(cursor != null) {
			if(cursor.moveToFirst()) {
				token = cursor.getString(cursor.getColumnIndex("accessToken"));
				// 反转存储的字符串得到token
				token = new StringBuilder(token).reverse().toString();
			}
			cursor.close();
		}
		return token;
	}


    // 查询,这个方法用于查询 UserTokenInfo
    public UserTokenInfo queryUserTokenInfoByName(String username) {

	    // Set to null when no row matches; otherwise it holds the reversed token, the stored
	    // userid and the name passed in.
	    UserTokenInfo uti = new UserTokenInfo();
	    
	    Cursor cursor;
	    cursor = query(null, "name==?", new String[]{username}, null, null, null);
	    if(cursor != null && cursor.getCount() > 0) {
	    	if(cursor.moveToFirst()) {
	    	     String accesstoken = cursor.getString(cursor.getColumnIndex("accessToken"));
	    	     // 反转存储的字符串得到token
	    	     accesstoken = new StringBuilder(accesstoken).reverse().toString();
	    	     uti.setAccessToken(accesstoken);
	    	     uti.setUserId(cursor.getString(cursor.getColumnIndex("userid")));
	    	     uti.setUsername(username);
	    	}
	    	cursor.close();
	    	
	    } else {
	    	 uti = null;
	    	 if (cursor != null) {
				 cursor.close();
			 }
	    }
	    return uti;
	}
	
    // 根据名字删除用户
    public int removeUserTokenByName(String name) {
        return delete("name=?", new String[] { name });
    
    }
    
    // 更新用户信息
  	public int updataUserTokenInfo(String name, ContentValues contentValues) {
  		return update(contentValues, "name=?", new String[]{name});
  	}

}
