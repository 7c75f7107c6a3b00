package com.brinora.PayUtils.AliPay;

/**
 * 服务端地址
 */
public class Constant {

	// 支付服务器主机名称
	public static final String server_url = "https://msp.alipay.com/x.htm";
}
