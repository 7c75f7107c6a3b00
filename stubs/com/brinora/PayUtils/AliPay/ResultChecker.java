// Stand-in for the Alipay mobile-secure-pay SDK's ResultChecker, which can't be had here. It reads
// a pay result of the form resultStatus={..};memo={..};result={..}; when the result part carries
// &sign_type="RSA"&sign="..", the part before &sign_type= is checked with Rsa.doCheck against
// PartnerConfig.RSA_ALIPAY_PUBLIC.
package com.brinora.PayUtils.AliPay;

public class ResultChecker {
	/** Nothing to check (no signed result part, or it can't be read). */
	public static final int RESULT_INVALID_PARAM = 0;
	/** The signature does not match. */
	public static final int RESULT_CHECK_SIGN_FAILED = 1;
	/** The signature matches. */
	public static final int RESULT_CHECK_SIGN_SUCCEED = 2;

	private final String mContent;

	public ResultChecker(String content) {
		mContent = content;
	}

	public int checkSign() {
		String result = getBraced(mContent, "result=");
		if (result == null) {
			return RESULT_INVALID_PARAM;
		}
		int signTypeStart = result.indexOf("&sign_type=");
		int signStart = result.indexOf("&sign=");
		if (signTypeStart < 0 || signStart < 0) {
			return RESULT_INVALID_PARAM;
		}
		String signContent = result.substring(0, signTypeStart);
		String signType = unquote(valueAt(result, signTypeStart + "&sign_type=".length()));
		String sign = unquote(valueAt(result, signStart + "&sign=".length()));
		if (!"RSA".equalsIgnoreCase(signType) || sign == null || sign.length() == 0) {
			return RESULT_INVALID_PARAM;
		}
		if (Rsa.doCheck(signContent, sign, PartnerConfig.RSA_ALIPAY_PUBLIC)) {
			return RESULT_CHECK_SIGN_SUCCEED;
		}
		return RESULT_CHECK_SIGN_FAILED;
	}

	/** The text between the braces after key (key={...}), or null. */
	private static String getBraced(String content, String key) {
		if (content == null) {
			return null;
		}
		int start = content.indexOf(key + "{");
		if (start < 0) {
			return null;
		}
		start += key.length() + 1;
		int end = content.lastIndexOf('}');
		if (end < start) {
			return null;
		}
		return content.substring(start, end);
	}

	/** The value from start up to the next '&' (or the end). */
	private static String valueAt(String s, int start) {
		int end = s.indexOf('&', start);
		return end < 0 ? s.substring(start) : s.substring(start, end);
	}

	private static String unquote(String s) {
		if (s != null && s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
			return s.substring(1, s.length() - 1);
		}
		return s;
	}
}
