package com.brinora.PayUtils.AliPay;

/**
 * 支付宝支付业务：入参partner,seller,RSA参数配置页
 * 
 * 
 */
public class PartnerConfig {

	// 合作者身份ID
	public static final String PARTNER = "YOUR_PARTNER_ID";
	
	// 收款支付宝账号
	public static final String SELLER = "YOUR_PARTNER_ID";
	
	// 商户（RSA）私钥
	public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";

	// 支付宝（RSA）公钥
	public static final String RSA_ALIPAY_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQClqn3v0gXjmfktChq9ulgMHRfrdOS7lEwkiplQ pNFmtimRyQiHKvTTDQCjaABvsrYuo3UzFe1JDig5RaO8uY/BAjuImOw1BEBW8ZjL/Dv2SegZ1rDI DdyQYeacIs35fWY9UWVlY5aj7ZJaE0w+bHSqsSg8tmXtmzHT/M0vnt/+lQIDAQAB";
	
    //这个版本为apk的版本。
	public static final String ALIPAY_PLUGIN_NAME = "20121018133442msp.apk";
}
