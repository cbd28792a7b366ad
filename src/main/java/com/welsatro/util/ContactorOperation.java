/*
 * Sorts lists of point, road and tree-road beans in place by their name_pingyin strings, and
 * checks whether a search string is made only of ASCII letters. The three sort methods share one
 * comparison: char values are compared left to right and the first difference decides. When one
 * string is a prefix of the other, the shorter comes first, which matches the sign
 * String.compareTo gives. Callers see the new order in the list they passed in.
 */
package com.welsatro.util;

import com.welsatro.traffic.bean.MonitoryPointBean;
import com.welsatro.traffic.bean.RoadInCountyBean;
import com.welsatro.traffic.bean.SuperTreeRoadInfoBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactorOperation {
	// 排序
	public static void sortContactor(List<MonitoryPointBean> listContactor) {
		// Example: "abc" against "abd" returns -1 at index 2, "ab" against "abc" returns -1 after
		// the loop, and "abc" against "ab" keeps the starting 1.
		Collections.sort(listContactor, new Comparator<MonitoryPointBean>() {
			public int compare(MonitoryPointBean object1, MonitoryPointBean object2) {
				int result = 1;
				int len1 = object1.name_pingyin.length();
				int len2 = object2.name_pingyin.length();
				int len = len1 > len2 ? len2 : len1;
				for (int i = 0; i < len; i++) {
					if (object1.name_pingyin.charAt(i) > object2.name_pingyin.charAt(i)) {
						result = 1;
						return result;
					} else if (object1.name_pingyin.charAt(i) != object2.name_pingyin.charAt(i)) {
						result = -1;
						return result;
					}
				}
				// Reached only when the shorter string is a shared prefix; a longer first string
				// falls through with result still 1.
				if (len1 <= len2) {
					result = (len1 < len2) ? -1 : 0;
				}
				return result;
			}
		});
	}
	// 排序
	public static void sortContactor_Road(List<RoadInCountyBean> listContactor) {
		Collections.sort(listContactor, new Comparator<RoadInCountyBean>() {
			public int compare(RoadInCountyBean object1, RoadInCountyBean object2) {
				int result = 1;
				int len1 = object1.name_pingyin.length();
				int len2 = object2.name_pingyin.length();
				int len = len1 > len2 ? len2 : len1;
				for (int i = 0; i < len; i++) {
					if (object1.name_pingyin.charAt(i) > object2.name_pingyin.charAt(i)) {
						result = 1;
						return result;
					} else if (object1.name_pingyin.charAt(i) != object2.name_pingyin.charAt(i)) {
						result = -1;
						return result;
					}
				}
				if (len1 <= len2) {
					result = (len1 < len2) ? -1 : 0;
				}
				return result;
			}
		});
	}
	
	// 排序
	public static void sortContactor_SuperTreeRoad(List<SuperTreeRoadInfoBean> listContactor) {
		// Orders by the parent's name_pingyin, so entries whose parents share a name compare equal
		// and keep their relative order, because Collections.sort is stable.
		Collections.sort(listContactor, new Comparator<SuperTreeRoadInfoBean>() {
			public int compare(SuperTreeRoadInfoBean object1, SuperTreeRoadInfoBean object2) {
				int result = 1;
				int len1 = object1.parent.name_pingyin.length();
				int len2 = object2.parent.name_pingyin.length();
				int len = len1 > len2 ? len2 : len1;
				for (int i = 0; i < len; i++) {
					if (object1.parent.name_pingyin.charAt(i) > object2.parent.name_pingyin.charAt(i)) {
						result = 1;
						return result;
					} else if (object1.parent.name_pingyin.charAt(i) != object2.parent.name_pingyin.charAt(i)) {
						result = -1;
						return result;
					}
				}
				if (len1 <= len2) {
					result = (len1 < len2) ? -1 : 0;
				}
				return result;
			}
		});
	}
	
 	/*
	 * 字符串，是否顺序
	 */
	public boolean isOrder(String first, String oregin) {
		return false;
	}

	//判断是否合法
	public static boolean isSearchStrIllgal(String pinyin) {
		//除了英文字母以外，剩下的都是非法数据
		boolean isIllgal = true;
		// Returns false only when every char is in a-z or A-Z: "Nanjing" gives false, and "nj1"
		// gives true at index 2. An empty string makes charAt(0) throw
		// StringIndexOutOfBoundsException.
		if (((pinyin.charAt(0) >= 'a' && pinyin.charAt(0) <= 'z') | (pinyin.charAt(0) >= 'A' && pinyin.charAt(0) <= 'Z'))) {
			for (int i = 1; i < pinyin.length(); ++i) {
				if ((pinyin.charAt(i) >= 'a' && pinyin.charAt(i) <= 'z') | (pinyin.charAt(i) >= 'A' && pinyin.charAt(i) <= 'Z')) {
					continue;
				} else {
					isIllgal = true;
					return isIllgal;
				}
			}
			//全部是英文字母
			isIllgal = false;
		} else {
			//首字符不是英文字母
			isIllgal = true;
		}
		return isIllgal;
	}
	
}
