// Stand-in for the Alipay mobile-secure-pay SDK's MobileSecurePayHelper, which can't be had here.
// detectMobile_sp only reports whether the Alipay secure-pay service app is installed; it offers no
// install. When it is missing the user is told once.
package com.brinora.PayUtils.AliPay;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class MobileSecurePayHelper {
	/** Package of the Alipay secure-pay service. */
	private static final String SERVICE_PACKAGE = "com.alipay.android.app";

	private final Context mContext;
	private boolean mToldMissing = false;

	public MobileSecurePayHelper(Context context) {
		mContext = context;
	}

	public boolean detectMobile_sp() {
		boolean installed = false;
		try {
			mContext.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		} catch (Exception e) {
			installed = false;
		}
		if (!installed && !mToldMissing) {
			mToldMissing = true;
			Toast.makeText(mContext, "未安装支付宝安全支付服务，无法使用支付宝支付", Toast.LENGTH_LONG).show();
		}
		return installed;
	}
}
