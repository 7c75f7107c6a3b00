/*
 * Mutable record of the item being paid for; AlixOrder reads subject, body, payType and payPrice.
 */
package com.brinora.PayUtils.AliPay;

public final class AliPayProduct {
	public int resId;
	public String subject;
	public String body;
	public String price;
	public String payType;
	public String payPrice;
}
