/*
 * Reduces a string to a lowercase key of pinyin initials, letters and digits, for sorting Chinese
 * names.
 */
package com.welsatro.util;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 汉字转拼音首字母(用于排序)
 */
public class ContoEn {

	/**
	 * 每个汉字取拼音首字母，字母和数字保留，均为小写；不会返回null
	 */
	public static String getFirstSpell(String chinese) {
		StringBuilder sb = new StringBuilder();
		if (chinese == null) {
			return "";
		}
		for (char c : chinese.toCharArray()) {
			String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
			if (pinyin != null && pinyin.length > 0) {
				// A character with several readings uses the first one; "南京1号" gives "nj1h", while
				// spaces and punctuation are dropped.
				sb.append(pinyin[0].charAt(0));
			} else if (Character.isLetterOrDigit(c)) {
				sb.append(Character.toLowerCase(c));
			}
		}
		return sb.toString();
	}
}
