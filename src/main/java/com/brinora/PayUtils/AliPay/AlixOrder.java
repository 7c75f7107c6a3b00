/*
 * Single shared builder for the Alipay order. getInstance optionally swaps in the product,
 * getOrderInfo builds the quoted key="value" string and records a fresh trade number, getOrderXml
 * reuses that number for the server query, and sign RSA-signs content. The product is static and
 * replaced by each non-null getInstance call, so every caller works on the last product set.
 * getOrderInfo must run before getOrderXml, or the number sent is empty.
 */
package com.brinora.PayUtils.AliPay;

import com.brinora.QcRequestHelper;

import java.util.Date;

public class AlixOrder {
	private static AliPayProduct product = null;

	// 产品订单号
	private String outTradeNo = "";
	
	/**
	 * Created once at class load while product is still null, so a product must be set through
	 * getInstance before use.
	 */
	private static AlixOrder instance = new AlixOrder(product);

	private AlixOrder(AliPayProduct alixproduct) {
		product = alixproduct;
	}

	/**
	 * 获取参数信息
	 * 
	 * @return 返回对象
	 */
	public static AliPayProduct getProduct() {
		return product;
	}

	/**
	 * 获取当前订单实例
	 * 
	 * @param alixproduct
	 *            产品参数信息
	 * @return AlixOrder 订单对象
	 */
	public static AlixOrder getInstance(AliPayProduct alixproduct) {
		// A null argument keeps the current product, which is how Alix fetches the instance
		// without changing it.
		if (alixproduct != null)
			product = alixproduct;
        
		return instance;
	}
	
	/**
	 * 获取需要支付宝进行支付的数据串
	 * 
	 * @return 请求数据串
	 */
	public String getOrderInfo() {
		// Throws NullPointerException if no product has been set.
		String priceTemp = product.payPrice;
				
		String strOrderInfo = "partner=" + "\"" + PartnerConfig.PARTNER + "\"";

		strOrderInfo += "&";
		strOrderInfo += "seller=" + "\"" + PartnerConfig.SELLER + "\"";
        
		strOrderInfo += "&";
		// Each call makes a new trade number and overwrites outTradeNo.
		outTradeNo = getOutTradeNo(product.payType);
		
		strOrderInfo += "out_trade_no=" + "\"" + outTradeNo + "\"";

		strOrderInfo += "&";
		strOrderInfo += "subject=" + "\"" + product.subject + "\"";

		strOrderInfo += "&";
		strOrderInfo += "body=" + "\"" + product.body + "\"";

		strOrderInfo += "&";
		strOrderInfo += "total_fee=" + "\"" + priceTemp + "\"";

		strOrderInfo += "&";
		strOrderInfo += "notify_url=" + "\"" + QcRequestHelper.m_strAlixBuy + "\"";

		return strOrderInfo;
	}
	
	public String getOrderXml(String loginid) {
		// month is always sent as 0.
		int month = 0;
        
		String strXml = String.format("&uname=%s&month=%d&no=%s&product=%s&price=%s",
		           loginid,
		           month,
		           outTradeNo,
		           product.payType,
		           product.payPrice);
		
		return strXml;
	}
	
	String getOutTradeNo(String payType){
		Date date = new Date();
		// getTime gives milliseconds; keeping the first 10 of 13 digits drops the last three,
		// leaving whole seconds, so calls within the same second give the same key.
		String strKey = Long.toString(date.getTime()).substring(0,10);
		// Format is username_payType_seconds.
		return QcRequestHelper.m_strUsername + '_' + payType + '_' + strKey;
	}
	
	/**
	 * 对请求信息进行数字签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String signType, String content) {
		String RsaSign ="";
		
		RsaSign = Rsa.sign(content,PartnerConfig.RSA_PRIVATE);
		return RsaSign;
	}

	/**
	 * 获取签名方式
	 */
	public String getSignType() {
		return "sign_type=" + "\"RSA\"";
	}

	/**
	 * 获取字符集编码
	 */
	String getCharset() {
		return "charset=\"utf-8\"";
	}
}
