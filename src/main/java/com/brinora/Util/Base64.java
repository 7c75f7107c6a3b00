package com.brinora.Util;

/**
 * Base64 编解码，转交给 java.util.Base64。
 */
public final class Base64 {

	private Base64() {
	}

	/**
	 * 编码为标准 Base64 文本（不换行）；null 得到 null。
	 */
	public static String encode(byte[] data) {
		if (data == null) {
			return null;
		}
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	/**
	 * 解码 Base64 文本，忽略其中的换行等非编码字符；null 或无法解码时返回 null。
	 */
	public static byte[] decode(String str) {
		if (str == null) {
			return null;
		}
		try {
			return java.util.Base64.getMimeDecoder().decode(str.trim());
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
