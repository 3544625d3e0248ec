package com.galdarix.uhome.starbox.utils;

import android.icu.text.Transliterator;

/**
 * Chinese characters to pinyin (lower case, without tones), through the platform's ICU
 * Han-to-Latin transliteration. Other characters pass through as they are.
 */
public class HanziToPinyin4 {

	private static HanziToPinyin4 sInstance;
	private final Transliterator mHanToLatin;

	private HanziToPinyin4() {
		mHanToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
	}

	public static synchronized HanziToPinyin4 getInstance() {
		if (sInstance == null) {
			sInstance = new HanziToPinyin4();
		}
		return sInstance;
	}

	/** The string with each Chinese character replaced by its pinyin, e.g. "北京a" -> "beijinga". */
	public String getBlendString(String input) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			sb.append(isHanzi(c) ? pinyinOf(c) : String.valueOf(c));
		}
		return sb.toString();
	}

	/** The first letter of each Chinese character's pinyin, other characters kept: "北京" -> "bj". */
	public String getFirstCharString(String input) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			if (isHanzi(c)) {
				String pinyin = pinyinOf(c);
				if (pinyin.length() > 0) {
					sb.append(pinyin.charAt(0));
				}
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private String pinyinOf(char c) {
		return mHanToLatin.transliterate(String.valueOf(c)).trim();
	}

	private static boolean isHanzi(char c) {
		return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
	}
}
