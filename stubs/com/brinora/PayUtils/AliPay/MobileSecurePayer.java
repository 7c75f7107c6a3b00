// Stand-in for the Alipay mobile-secure-pay SDK's MobileSecurePayer, which can't be had here. It
// can't reach the Alipay service, so no payment is ever made: pay answers the handler at once with
// a failed result (resultStatus={4006}, 订单支付失败) in the SDK's result form, and the user stays
// unpaid.
package com.brinora.PayUtils.AliPay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class MobileSecurePayer {
	/** The failed result handed back for every order. */
	static final String RESULT_FAILED = "resultStatus={4006};memo={支付宝安全支付服务不可用，支付未完成};result={}";

	/**
	 * Starts a payment for orderInfo. Returns false when the order or the handler is missing;
	 * otherwise sends what/RESULT_FAILED to the handler and returns true.
	 */
	public boolean pay(final String orderInfo, final Handler callback, final int what, final Activity context) {
		if (orderInfo == null || callback == null) {
			return false;
		}
		BaseHelper.log("MobileSecurePayer", "pay: " + orderInfo);
		Message msg = callback.obtainMessage(what, RESULT_FAILED);
		callback.sendMessage(msg);
		return true;
	}
}
