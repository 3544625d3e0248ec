/*
 * Static helpers for registration and login report the network type, check a password, phone
 * number or email against a regex, color part of a prompt and Base64-encode a string. An instance
 * wraps the app's private SharedPreferences file, named by ServerConfig.APP_NAME. Through it, the
 * instance stores the first-login flag as a string and other flags as booleans. Each setter
 * commits synchronously.
 */
package com.galdarix.uhome.starbox.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.http.ServerConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserManagerUtils {
    
    private SharedPreferences sp = null;
    private int mode = Context.MODE_PRIVATE;

    private Context context;


    /**
     * 判断网络是否连接
     * 
     * @param context
     * @return
     */
    public static int getNetworFlg(final Context context) {
        // Returns -1 when there is no connectivity service or no connected network, 1 for Wi-Fi,
        // and 2 for any other connected type, such as mobile data.
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return -1;
        }

        NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
        if (networkinfo == null || networkinfo.getState() != NetworkInfo.State.CONNECTED) {
            return -1;
        }

        if (networkinfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return 2;
    }
    
    /**
     * 密码验证
     * @param password
     * @return
     */
    public static boolean isMatchedPhonePassword(String password) {
    	// matches() must cover the whole input: "abc_12" passes, while "abc12" is one character
    	// short and fails.
    	String check = "[a-z0-9A-Z_]{6,32}";
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(password);
			boolean isMatched = matcher.matches();
			Log.i("isPasswor", isMatched+"");
    	return isMatched;
    }
    
    /**
     * 手机验证
     * @param number
     * @return
     */
    public static boolean isMatchedPhoneNumber(String number) {
    	// Accepts exactly 11 digits, beginning with 1 and then 3 to 9: "13912345678" passes,
    	// "12912345678" fails.
    	String check = "^[1][3-9][0-9]{9}$";
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(number);
			boolean isMatched = matcher.matches();
			Log.i("isnumber", isMatched+"");
    	return isMatched;
    }
    
    /**
     * 邮箱验证
     * @param email
     * @return
     */
    public static boolean isMatchedEmail(String email) {
    	String check = "^([a-zA-Z0-9_\\.\\-])+@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$";
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(email);
			boolean isMatched = matcher.matches();
			Log.i("isemail", isMatched+"");
    	return isMatched;
    }
    /**
     * 为在注册业务中,将拆分的提示进行拼,并转入不同颜色的格式
     * @param promptContent1 
     * @param promptContent2 比较汉化通用,本方法直接将其相应的颜色格式进行修改
     * @param promptContent3
     * @return
     */
    public static SpannableStringBuilder diffrentColorText(Context context,String promptContent1, String promptContent2,String promptContent3) {
		StringBuilder promptContent=new StringBuilder();
		promptContent.append(promptContent1).append(promptContent2).append(promptContent3);
		SpannableStringBuilder builder = new SpannableStringBuilder(promptContent.toString());
		// ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
		ForegroundColorSpan emailNumberColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.email_color));
		
		// promptContent2 的文字颜色
		builder.setSpan(emailNumberColorSpan, promptContent1.length(), promptContent1.length()+promptContent2.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}
    public UserManagerUtils(Context context){
        this.context = context;
      sp = context.getSharedPreferences(ServerConfig.APP_NAME, this.mode);
    }
    

    /**
   * 转化字符串为BASE64
   * @param str 数据参数
   * @return base字符串
   */
  public static String toBase64(final String str) {
    // Uses the platform default charset. Base64.DEFAULT wraps long output and adds a trailing
    // newline, so the result is not a single bare line.
    byte[] encode = Base64.encode(str.getBytes(), Base64.DEFAULT);
    return new String(encode);
    
  }
  
  /**
   * 检查用户名和密码是否合法
   * @param userName
   * @param password
   * @return
   */
  public static boolean checkUserNamePassWord(String userName,String password){
    boolean passWordFlag = false;
    boolean userNameFlag = false;
    // The password is checked first; the user name is then accepted as either an email or a phone
    // number.
    passWordFlag =  isMatchedPhonePassword(password);
    // 密码不合法时不再校验用户名
    userNameFlag = passWordFlag && (isMatchedEmail(userName)||isMatchedPhoneNumber(userName));
    if(passWordFlag&&userNameFlag){
      return true;
    }else{
      return false;
    }
    
  }

  public static String getUrl(String baseurl,String value){
    StringBuilder url = new StringBuilder();
    url.append("http://203.0.113.10:8080/enabling/http-json/com.hshbic.enabling.message.MessageService?method=findMessageByIDs");
    
    return url.toString();
  }
  
  /**
   * 是否第一次登录
   * @return 
   */
  
  public boolean isFirstComeIn(){
      // Only a stored "false" gives false; a missing key or any other value counts as a first
      // visit.
      String isFirstCome = sp.getString(ServerConfig.IS_FIRST, null);
      boolean myboolean = false;
      if("false".equals(isFirstCome)){
      	myboolean = false;
      }else if("true".equals(isFirstCome)){
      	myboolean = true;
      }else{
      	myboolean = true;
      }
      return myboolean;
  }
  /**
   * 设置是或否第一次登录
   * @param isFirstCome
   */
  public void setIsFirstComeIn(boolean isFirstCome){
      SharedPreferences.Editor edit = sp.edit();
      // Stored as the string "true" or "false", the only two values isFirstComeIn tells apart.
      edit.putString(ServerConfig.IS_FIRST, String.valueOf(isFirstCome));
      edit.commit();
  }

  
  /**
   * 获取Sp
   * @param string
   * @return
   */
  public boolean getBoolean(String string) {
        // Returns false for a key that was never set.
        return sp.getBoolean(string, false);
  }
  
  /**
   * 存值Sp
   * @param tag
   * @param value
   */
  public void setBoolean(String tag,boolean value){
      SharedPreferences.Editor edit = sp.edit();
      edit.putBoolean(tag, value);
      edit.commit();
  }
  
}
