package com.galdarix.uhome.starbox.utils;

public class PingYinUtil {

	/**
	 * 将字符串转化成拼音 如 ： 我爱你 --> woaini
	 * 
	 * @param inputString
	 * @return
	 */
	public static String getPingYin(String inputString) {
		// A null input gives "@" instead of a pinyin string.
		if (inputString != null) {
		    HanziToPinyin4 instance = HanziToPinyin4.getInstance();
			return instance.getBlendString(inputString);
		} else {
			return "@";
		}
	}

	/**
	 * 将字符串转化成拼音首字母 如 ： 我爱你 --> wai
	 * 
	 * @param chines
	 * @return
	 */
	public static String converterToFirstSpell(String chines) {
		// As in getPingYin, a null input gives "@".
		String pinyinName = "";
		if(chines!=null){
		    HanziToPinyin4 instance = HanziToPinyin4.getInstance();
            pinyinName = instance.getFirstCharString( chines);
		}
		else{
			pinyinName = "@";
		} 
		return pinyinName;
	}
	
}
