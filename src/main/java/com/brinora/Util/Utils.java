package com.brinora.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 通用Utils
 *
 */
public final class Utils {

	/**
	 * 获取2g/3g或者wi-fi状态
	 */
	public static int getNetworkType(Context context) {
		// Returns 1 for wifi, 0 for mobile, and -1 for neither. Wifi is checked first, so it wins
		// when both are up.
		int netType = -1;

		ConnectivityManager cm = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);

		NetworkInfo.State wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
				.getState();
		// A connection that is still CONNECTING already counts as connected.
		if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
			return 1;
		}

		NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State mobile = mobileInfo == null ? null : mobileInfo.getState();
		if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
			return 0;
		}

		return netType;
	}

	/**
	 * 判断是否安装sd卡、
	 * 
	 */
	public static final boolean checkIsHasSdcard() {
		boolean bResult;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			bResult = true;
		} else {
			bResult = false;
		}
		return bResult;
	}

	/**
	 * check network is available
	 * 
	 * @param activity
	 * @return
	 */
	public static final boolean checkNetworkIsAvailable(Context activity) {
		boolean active;
		ConnectivityManager manager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no active network, so that case is
		// tested first.
		if (networkinfo == null || !networkinfo.isAvailable()
				|| !networkinfo.isConnected()) {
			active = false;
		} else {
			active = true;
		}
		return active;
	}

	/**
	 * exit application and kill process
	 */
	public static final void fullyExit() {
		System.exit(0);
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
	}

	/**
	 * 用于生成MD5码
	 * 
	 * @param val
	 * @return
	 */
	public static String GetStringForMD5(String val) {
		// Returns the MD5 of the UTF-8 bytes as 32 uppercase hex characters.
		String md5Str = "";
		MessageDigest dig = null;
		try {
			dig = MessageDigest.getInstance("MD5");

			dig.reset();
			{
				dig.update(val.getBytes("UTF-8"));
			}
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
			// Ends the whole process if MD5 is unavailable.
			System.exit(-1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		byte[] digest = dig.digest();
		StringBuffer md5StrBuff = new StringBuffer();
		for (int i = 0; i < digest.length; i++) {
			// Pads single-digit bytes so each byte takes two characters. For example, 0x0A becomes
			// "0a", then "0A" after toUpperCase.
			if (Integer.toHexString(0xFF & digest[i]).length() == 1)
				md5StrBuff.append("0").append(
						Integer.toHexString(0xFF & digest[i]));
			else
				md5StrBuff.append(Integer.toHexString(0xFF & digest[i]));
		}
		md5Str = md5StrBuff.toString().toUpperCase();
		return md5Str;
	}

	
	
	/**
	 * make a call
	 * 
	 * @param owner
	 * @param phoneNumber
	 */
	public static final void makeCall(Activity owner, String phoneNumber) {
		// ACTION_CALL places the call directly rather than opening the dialer, which requires the
		// CALL_PHONE permission.
		Intent tempIntent = new Intent(
				Intent.ACTION_CALL,
				Uri.parse(new StringBuilder().append("tel:")
						.append(phoneNumber).toString()));
		owner.startActivity(tempIntent);
	}

	/**
	 * convert input stream to string
	 * 
	 * @param in
	 * @return
	 */
	public static final String getStringFromInputStram(InputStream in) {
		StringBuilder strB = new StringBuilder(1024);
		char[] bs = new char[1024];
		InputStreamReader reader = new InputStreamReader(in);
		try {
			int len;
			while ((len = reader.read(bs)) != -1) {
				// The stream is decoded with the platform default charset. After a read error, the
				// text read so far is returned, and the error goes to LogEx.e, which discards it.
				strB.append(bs, 0, len);
			}
		} catch (IOException e) {
			LogEx.e("getStringFromStram", e);
		}
		return strB.toString();
	}

	/**
	 * 获得sd剩余空间
	 * 
	 * @return
	 */
	static int getFreeSpaceOnSd() {
		// Returns -1 when no card is mounted; otherwise the free space in whole megabytes, rounded
		// down.
		int freeSpace;
		if (!checkIsHasSdcard()) {
			freeSpace = -1;
		} else {
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
					.getPath());
			// The arithmetic is done in doubles so blocks times block size cannot overflow int.
			// For example, 1000 blocks of 4096 bytes is 4,096,000 bytes, or about 3.9 MB, which
			// gives 3.
			double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat
					.getBlockSize()) / (1024 * 1024);
			freeSpace = ((int) sdFreeMB);
		}
		return freeSpace;
	}
    
    /**
     * Default length of a generated ID.
     */
    public static final int RANDOM_ID_LENGTH = 20;

    /**
     * Date-time prefix of generated IDs, reused when the cache is kept.
     */
    private static String sCurrentDateTime = null;
    
    /**
     * get a unique random ID
     * @param randomStr the first two digits of its hash code follow the
     * date-time part of the ID.
     * @param keepCache using the last cached datetime if true,
     * otherwise regenerating the cache.
     * @param limit the length of generated Id.
     * @return generated random ID, it's length is limit. 
     */
    public static final String getRandomId(String randomStr, boolean keepCache,int limit) {
    	// The date-time prefix is regenerated when none is cached or when keepCache is false.
    	if( sCurrentDateTime == null  || !keepCache ){
    		sCurrentDateTime = InnerClock.getCurrentDateTime();
    	}

    	int hashCode = randomStr.hashCode();
    	// Negated so the two characters taken from the hash are digits rather than a minus sign.
    	if (hashCode < 0) {
    		hashCode *= -1;
    	}
    	
    	// The ID is the date-time, then up to two leading hash digits, then a random long scaled by
    	// uptime in milliseconds. For example, a hash of 123456 contributes "12".
    	final String hashStr = String.valueOf(hashCode);
    	final String randomId = new StringBuilder(String.valueOf(sCurrentDateTime)).append(
    			hashStr.substring(0, Math.min(2, hashStr.length()))).append(
    					(long) (Math.random() * SystemClock.elapsedRealtime() ) ).toString();

    	// A long ID is cut to limit. A short one is rebuilt with a new random part, and also a new
    	// date-time when keepCache is false.
    	if (randomId.length() >= limit) {
    		return randomId.substring(0, limit);
    	} else {
    		return getRandomId(randomStr, keepCache,limit);
    	}
    }
    
    /**
     * generate a new ID, always regenerating the cached datetime.
     * length of the generated Id is RANDOM_ID_LENGTH 
     * @param randomStr see {@link #getRandomId getRandomId}
     * @return
     */
    public static final String getRandomId(String randomStr) {
    	// Always refreshes the date-time prefix.
    	return getRandomId(randomStr,false,RANDOM_ID_LENGTH);
    }
    
    /**
     * get a unique and cached random Id.
     * length of the generated Id is RANDOM_ID_LENGTH.
     * see {@link #getRandomId getRandomId} for more informations
     */
    public static final String getRandomIdCached(String randomStr) {
    	// Reuses the cached date-time prefix when one exists.
    	return getRandomId(randomStr,true,RANDOM_ID_LENGTH);
    }

	/**
	 * Performs the same mounted check as checkIsHasSdcard.
	 */
	public final static boolean ExistSDCard(){
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}
}
