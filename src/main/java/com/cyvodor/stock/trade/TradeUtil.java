/*
 * String, colour and byte helpers for the trade message format: colour codes, version tag building
 * with escaping, fixed-width padding, record splitting and lookup, byte-pair swapping and digit
 * checks.
 */
package com.cyvodor.stock.trade;

import android.graphics.Color;

import java.util.Vector;

public class TradeUtil {

	/**
	 * 根据配置值获取颜色
	 * 
	 * @param colorConfig
	 *            配置数值
	 * @return 要获取的颜色，16进制的ARGB（int 形式）
	 */
	public static int colorOf(int colorConfig) {
		int result = Color.WHITE;
		// The config value is offset from the space character and masked to 8 bits: '#' (35) gives
		// 3, which is red. Offsets with no case give white.
		int type = (colorConfig - ' ') & 0xFF;

		switch (type) {
		case 0:
			result = 0xFFDDDDDD;
			break;
		case 2:
			result = Color.BLACK;
			break;
		case 3:
			result = Color.RED;
			break;
		case 4:
			result = 0xFF009000;
			break;
		case 5:
			result = Color.CYAN;
			break;
		case 6:
			result = Color.YELLOW;
			break;
		case 7:
			result = 0xFFFF50FF;
			break;
		case 8:
			result = 0xFF009000;
			break;
		case 9:
			result = 0xFF0090FF;
			break;
		case 48:
			result = type;
			break;
		case 49:
			result = Color.GREEN;
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * 生成版本号信息
	 * 0002|K790|1.0.3|lastBillNo
	 * 
	 * @return
	 */
	public static String buildVersionTag() {
		// The optional lastBillNo is joined with '|' before escaping, so its dots and bars are
		// encoded too. For example, "1.0.3" becomes "1%2E0%2E3".
		String result = "0002|K790|1.0.3";
		AppSession settings = AppSession.getInstance();
		if (settings.lastBillNo != null) {
			result += "|" + settings.lastBillNo;
		}
		return escapeString(result);
	}

	/**
	 * Zeros are added on the left up to totalLength, and a longer number is not cut: padLeft(5,
	 * 42) gives "00042". For a negative number the zeros go before the sign.
	 */
	public static String padLeft(int totalLength, int theInt) {
		String result = new Integer(theInt).toString();
		int padCount = totalLength - result.length();
		for (int idx = 0; idx < padCount; idx++) {
			result = "0" + result;
		}
		return result;
	}

	/**
	 * 将报文解析所需要的字符转义，包括 “.” “|”
	 */
	public static String escapeString(String orig) {
		// Only '.' and '|' are changed, and '|' becomes lowercase "%7c". All other characters are
		// copied as they are.
		StringBuffer result = new StringBuffer();
		for (int idx = 0; idx < orig.length(); idx++) {
			char ch = orig.charAt(idx);
			switch (ch) {
			case '.':
				result.append("%2E");
				break;
			case '|':
				result.append("%7c");
				break;
			default:
				result.append(orig.charAt(idx));
			}
		}
		return result.toString();
	}

	/**
	 * 从响应报文的body部分寻找某一属性值
	 * 
	 * @param body
	 *            返回报文的body
	 * @param conditionType
	 *            查找的业务类型
	 * @param conditionValue
	 *            查找的条件
	 * @param delimeter
	 *            记录之间的分隔符
	 * @param delimeter2
	 *            字段之间的分隔符
	 */
	public static String findValue(String body, byte conditionType,
			int conditionValue, char delimeter, char delimeter2) {
		Vector vtemp1 = split(body, delimeter);
		for (int idx = 0; idx < vtemp1.size(); idx++) {
			String temp = (String) vtemp1.elementAt(idx);
			// Only the last character of a record is compared with conditionValue, so a value of
			// 10 or more never matches. The index is stepped back after a removal so that the next
			// record is not skipped.
			temp = temp.substring(temp.length() - 1);
			if (!("" + conditionValue).equals(temp)) {
				vtemp1.removeElementAt(idx);
				idx--;
			}
		}
		for (int idx = 0; idx < vtemp1.size(); idx++) {
			String tradeFlagStr = (String) vtemp1.elementAt(idx);
			Vector vtemp2 = split(tradeFlagStr.trim(), delimeter2);
			// The first character of field 2 is compared with conditionType. For example, the
			// record "ab,123,S,1", with conditionType 'S' and conditionValue 1, returns "123".
			// When nothing matches, the result is "".
			if (((String) vtemp2.elementAt(2)).charAt(0) == conditionType) {
				return (String) vtemp2.elementAt(1);
			}
		}
		return "";
	}

	/**
	 * 字符串分割
	 * 
	 * @param str
	 */
	public static Vector split(String str, char delimeter) {
		int startIndexOfSon = 0;
		int strLen = str.length();
		Vector array = new Vector();
		// 特殊处理，在串尾add一个delimeter
		if (str.charAt(strLen - 1) != delimeter) {
			// A delimiter is added at the end so that the last segment is emitted. "a::b" gives
			// "a", "" and "b", and "a:b:" gives "a" and "b". str must not be empty, since
			// charAt(strLen - 1) fails on it.
			str = str + delimeter;
			strLen++;
		}
		for (int idx = 0; idx < strLen; idx++) {
			if (str.charAt(idx) == delimeter) {
				array.addElement(str.substring(startIndexOfSon, idx));
				startIndexOfSon = idx + 1;
			}
		}
		return array;
	}

	/**
	 * 交换字数组中每2个字节的位置
	 * 
	 * @param bytes
	 * @param len
	 */
	public static void swapBytePairs(byte[] bytes, int len) {
		// Only whole pairs inside len are swapped, and an odd last byte stays where it is: {1,2,3}
		// with len 3 becomes {2,1,3}.
		int shortLen = len / 2;
		for (int idx = 0; idx < shortLen; idx++) {
			byte temp = bytes[idx * 2];
			bytes[idx * 2] = bytes[idx * 2 + 1];
			bytes[idx * 2 + 1] = temp;
		}
	}

	/**
	 * 获取当前的字号配置
	 * 
	 * @return
	 */
	public static TextSizeHolder getCurrentConfig() {
		return AppConstants.dateRangeStart;
	}

	/**
	 * 获取第一个小数点前的字符串
	 * 
	 * @param str
	 * @return
	 */
	public static String beforeDot(String str) {
		// The result is the text before the first '.', so "12.5" gives "12". A string without a
		// dot is returned whole.
		StringBuffer buf = new StringBuffer();
		int index = str.indexOf('.');
		if (index != -1) {
			buf.append(str.substring(0, index));
		} else {
			buf.append(str);
		}
		return buf.toString();
	}

	/**
	 * 判读字符串是否是数字
	 * 
	 * @param s
	 *            字符串
	 * @return 是否是数字
	 */
	public static boolean isDigits(String s) {
		// Null and empty strings give false. Only ASCII '0' to '9' count as digits, so "-1" and
		// "1.5" give false.
		boolean result = false;
		if (s != null && !"".equals(s)) {
			int len = s.length();
			while (--len >= 0) {
				char charAt = s.charAt(len);
				if (charAt < '0' || charAt > '9') {
					return result;
				}
			}
			result = true;
		}
		return result;
	}

}
