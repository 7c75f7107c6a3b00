// Stand-in for the UnionPay UPOMP payment plug-in, which no registry serves. The plug-in is
// not installed here, so launching it completes no payment: the caller stays unpaid.
package com.unionpay.upomp.lthj.util;

import android.app.Activity;
import android.os.Bundle;

public class PluginHelper {
	public static void LaunchPlugin(Activity activity, Bundle bundle) {
	}
}
