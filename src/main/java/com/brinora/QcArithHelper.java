package com.brinora;

import com.brinora.Util.Utils;

/**
 * 算法相关的帮助函数
 */
public class QcArithHelper {

	/**
	 * 字符串的 MD5（32 位大写十六进制），登录密码等用它加密。
	 * MD5 的计算在 Utils.GetStringForMD5 中，这里只转交给它。
	 */
	public static String getMD5Str(String str) {
		return Utils.GetStringForMD5(str);
	}
}
