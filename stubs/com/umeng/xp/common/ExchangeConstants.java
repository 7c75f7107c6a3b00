// Stand-in for the UMeng exchange SDK's settings, which no registry serves.
package com.umeng.xp.common;

public class ExchangeConstants {
	public static boolean handler_auto_expand = true;
}
