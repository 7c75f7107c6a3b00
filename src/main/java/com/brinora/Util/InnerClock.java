/*
 * Anchors a clock to a parsed date-time string and advances it with SystemClock.elapsedRealtime,
 * so changes to the device wall clock do not move it. Until it is anchored, or after reset, it
 * falls back to system time. All parsing and formatting go through one shared SimpleDateFormat,
 * whose pattern each call reapplies.
 */
package com.brinora.Util;

import android.os.SystemClock;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class InnerClock {
	public static final String DEFAULT_DATE_PATTERN = "yyyyMMddHHmmss";
	
	private static long sCurrentDateTime;
	private static long sStartTime = -1;
	private static final String TAG = "InnerClock";

	private static SimpleDateFormat sCacheSimpleDateFormater = new SimpleDateFormat();
	
	public static void setCurrentDateTime(String currentDate){
		setCurrentDateTime(DEFAULT_DATE_PATTERN, currentDate);
	}
	
	public static void setCurrentDateTime(String pattern, String currentDate){
		// Only the first successful call takes effect, and later ones are ignored until reset. A
		// string that fails to parse leaves the clock unanchored.
		if (sStartTime == -1){
			// Sampled before parsing, so the time spent parsing counts toward elapsed time.
			long startTime = SystemClock.elapsedRealtime();
			
			Date date = null;
			try {
				sCacheSimpleDateFormater.applyLocalizedPattern(pattern);
				date = sCacheSimpleDateFormater.parse(currentDate);
				sCurrentDateTime = date.getTime();
				sStartTime = startTime;
			} catch (ParseException e) {
				LogEx.e(TAG, e);
			}
		}
	}
	
	public static void reset(){
		sStartTime = -1;
	}
	public static Date getCurrentDate(){
		Date date = null;
		
		if (sStartTime == -1){
			date =  new Date();
		}else{
			// Example: when 90,000 ms have elapsed since anchoring, the result is the parsed time
			// plus 90 seconds.
			long now = SystemClock.elapsedRealtime();
			now -= sStartTime;
			date = new Date(sCurrentDateTime + now);
		}
		
		return date;
	}
	
	/**
	 * Returns the shared formatter, so a later call with another pattern changes the formatter the
	 * caller holds.
	 */
	public static SimpleDateFormat getDefaultDateFormater(){
		sCacheSimpleDateFormater.applyLocalizedPattern(DEFAULT_DATE_PATTERN);
		return sCacheSimpleDateFormater;
	}
	
	public static String getCurrentDateTime(){
		return getCurrentDateTime(DEFAULT_DATE_PATTERN);
	}
	
	public static String getCurrentDateTime(String pattern){
		sCacheSimpleDateFormater.applyLocalizedPattern(pattern);
		return sCacheSimpleDateFormater.format(getCurrentDate());
	}
}
