/*
 * Reads device identifiers once in initializeDeviceInfo, caches them in fields and formats them
 * into a "key=value|" parameter string in getDeviceInfo, while the network type is looked up again
 * on every call. initializeDeviceInfo must run first: until then m_context is null, so getNetType
 * returns "lthj", getNetTypeInt returns NET_TYPE_NONE and getDeviceInfo sends the field defaults.
 * getNetTypeInt builds on getNetType, turning the mobile wap APN codes into NET_TYPE_WAP.
 */
package com.brinora;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备信息：设备号（IMEI）、SIM 卡号（IMSI）、本机号码、机型和当前网络类型。
 * 一个实例放在 QcConfigHelper.m_deviceHelper，由 initializeDeviceInfo 读出设备信息。
 * 读不到（没有权限、没有电话模块、没有网络服务）时都退回普通的默认值，从不抛异常。
 */
public class QcDeviceHelper {

	/** getNetTypeInt：没有可用网络 */
	public static final int NET_TYPE_NONE = -1;
	/** getNetTypeInt：移动网络的 wap 接入点（cmwap/3gwap/uniwap/ctwap/#777），请求要用长超时 */
	public static final int NET_TYPE_WAP = 0;
	/** getNetTypeInt：wifi */
	public static final int NET_TYPE_WIFI = 1;
	/** getNetTypeInt：其它移动网络（net 接入点）或其它直连网络 */
	public static final int NET_TYPE_NET = 2;

	/** 没有设备号时的默认值 */
	private static final String DEFAULT_IMEI = "000000000000000";

	private Context m_context = null;
	private String m_strIMEI = DEFAULT_IMEI;
	private String m_strIMSI = "";
	private String m_strPhoneNumber = "";
	private String m_strPhoneType = "android";

	public QcDeviceHelper() {
	}

	/**
	 * 读出设备号、SIM 卡号、本机号码和机型；网络类型每次取用时再查。
	 */
	public void initializeDeviceInfo(Context context) {
		if (context == null) {
			return;
		}
		Context appContext = context.getApplicationContext();
		// The application context is kept when there is one, because this helper outlives any
		// single screen that calls it.
		m_context = appContext != null ? appContext : context;

		TelephonyManager tm = null;
		try {
			tm = (TelephonyManager) m_context.getSystemService(Context.TELEPHONY_SERVICE);
		} catch (Exception e) {
			tm = null;
		}

		String imei = null;
		if (tm != null) {
			// Each telephony read has its own try, so a failure on one keeps the values already
			// read by the others.
			try {
				imei = tm.getDeviceId();
			} catch (Exception e) {
				// 没有 READ_PHONE_STATE 权限或系统不再给出设备号
				imei = null;
			}
			try {
				m_strIMSI = nonNull(tm.getSubscriberId());
			} catch (Exception e) {
				m_strIMSI = "";
			}
			try {
				m_strPhoneNumber = nonNull(tm.getLine1Number());
			} catch (Exception e) {
				m_strPhoneNumber = "";
			}
		}
		// A blank device id counts as missing, the same as null.
		if (imei == null || "".equals(imei.trim())) {
			// 没有设备号时用 ANDROID_ID 代替
			try {
				imei = Settings.Secure.getString(m_context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
				imei = null;
			}
		}
		// If ANDROID_ID is also missing, the id falls back to DEFAULT_IMEI, so m_strIMEI is never
		// null or blank.
		m_strIMEI = (imei == null || "".equals(imei.trim())) ? DEFAULT_IMEI : imei.trim();

		// Separators are blanked so the model cannot break the parameter string; for example
		// "A|B=C" becomes "A B C".
		String model = Build.MODEL;
		if (model != null && !"".equals(model.trim())) {
			// 机型放在 "key=value|" 串里，去掉分隔符
			m_strPhoneType = model.trim().replace('|', ' ').replace('=', ' ');
		}
	}

	public String getM_strIMEI() {
		return m_strIMEI;
	}

	/**
	 * 交给交易模块的标准参数串，格式为 "key=value|" 依次相连：
	 * extra（如 "mdn=13800000000"）在前，然后是 imei、imsi、phonetype。
	 * extra 为 "mdn=" 而没有号码时，用本机号码补上。
	 */
	public String getDeviceInfo(String extra) {
		// With extra "mdn=" and number 13800000000 the result is
		// "mdn=13800000000|imei=…|imsi=…|phonetype=…|". Without a known number it becomes "mdn=|".
		// A null or empty extra starts the string at "imei=".
		StringBuffer sb = new StringBuffer();
		if (extra != null && !"".equals(extra)) {
			sb.append(extra);
			if (extra.endsWith("=")) {
				sb.append(m_strPhoneNumber);
			}
			if (!extra.endsWith("|")) {
				sb.append("|");
			}
		}
		sb.append("imei=").append(m_strIMEI).append("|");
		sb.append("imsi=").append(m_strIMSI).append("|");
		sb.append("phonetype=").append(m_strPhoneType).append("|");
		return sb.toString();
	}

	/**
	 * 交易模块用的网络类型：""=wifi 或直连，"0"=cmwap/3gwap/uniwap（代理 10.0.0.172），
	 * "2"=ctwap 或 #777（代理 10.0.0.200），"lthj"=没有可用网络。
	 */
	public String getNetType() {
		NetworkInfo info = getActiveNetworkInfo();
		if (info == null || !info.isAvailable()) {
			return "lthj";
		}
		// Wifi, ethernet and any other non-mobile link count as direct.
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return "";
		}
		// For a mobile link the extra info holds the APN name; without it the link is treated as
		// direct.
		String apn = info.getExtraInfo();
		if (apn == null) {
			return "";
		}
		apn = apn.toLowerCase();
		if (apn.startsWith("cmwap") || apn.startsWith("3gwap") || apn.startsWith("uniwap")) {
			return "0";
		}
		if (apn.startsWith("ctwap")) {
			return "2";
		}
		if (apn.startsWith("#777")) {
			String host = getDefaultProxyHost();
			if (host != null && "10.0.0.200".equals(host.trim()) && getDefaultProxyPort() == 80) {
				return "2";
			}
		}
		return "";
	}

	/**
	 * 网络类型：NET_TYPE_NONE(-1) 没有网络，NET_TYPE_WAP(0) wap 接入点，
	 * NET_TYPE_WIFI(1) wifi，NET_TYPE_NET(2) 其它网络。
	 */
	public int getNetTypeInt() {
		NetworkInfo info = getActiveNetworkInfo();
		if (info == null) {
			// 查不到活动网络（如没有网络状态权限）时，再问 WifiManager 是否连着接入点
			return isWifiConnected() ? NET_TYPE_WIFI : NET_TYPE_NONE;
		}
		if (!info.isAvailable()) {
			return NET_TYPE_NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NET_TYPE_WIFI;
		}
		// getNetType queries the active network again. Its "0" and "2" both become NET_TYPE_WAP,
		// and "" becomes NET_TYPE_NET.
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			String strNet = getNetType();
			if ("0".equals(strNet) || "2".equals(strNet)) {
				return NET_TYPE_WAP;
			}
		}
		return NET_TYPE_NET;
	}

	private NetworkInfo getActiveNetworkInfo() {
		if (m_context == null) {
			return null;
		}
		try {
			ConnectivityManager cm = (ConnectivityManager) m_context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			return cm == null ? null : cm.getActiveNetworkInfo();
		} catch (Exception e) {
			// 没有 ACCESS_NETWORK_STATE 权限等
			return null;
		}
	}

	private boolean isWifiConnected() {
		if (m_context == null) {
			return false;
		}
		try {
			WifiManager wm = (WifiManager) m_context.getSystemService(Context.WIFI_SERVICE);
			if (wm == null || !wm.isWifiEnabled()) {
				return false;
			}
			WifiInfo wi = wm.getConnectionInfo();
			// A network id of -1 means wifi is on but not joined to any network.
			return wi != null && wi.getNetworkId() != -1;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * A failure reads as a null host or port -1, and the #777 proxy check then fails.
	 */
	@SuppressWarnings("deprecation")
	private static String getDefaultProxyHost() {
		try {
			return Proxy.getDefaultHost();
		} catch (Exception e) {
			return null;
		}
	}

	@SuppressWarnings("deprecation")
	private static int getDefaultProxyPort() {
		try {
			return Proxy.getDefaultPort();
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Besides replacing null with "", this trims whitespace from the IMSI and the phone number.
	 */
	private static String nonNull(String s) {
		return s == null ? "" : s.trim();
	}
}
