/*
 * Static configuration holding the merchant fields that CoreProcess writes into the order XML.
 */
package com.brinora.PayUtils.BankPay;

public class GlobalInfo {
    /**
     * Read only once, by the static block when the class loads, so changing it afterwards does not
     * switch merchantId.
     */
    public static boolean isTest = false;

    // 除了测试和正式发布用以外，不要修改这里的内容
    public static String merchantId;
    public static String merchantName;
    public static String merchantOrderAmt;
    public static String merchantOrderDesc;
    public static String transTimeout;
    public static String checkUrl;
    public static String CMD_PAY_PLUGIN = "cmd_pay_plugin";
    public static String MERCHANT_PACKAGE = "com.cyvodor.gq.merchant";

    static {
        if (isTest) {
            merchantId = "898000000000002";
        } else {
            merchantId = "YOUR_MERCHANT_ID";
        }
        // merchantOrderAmt, merchantOrderDesc and transTimeout are set here, but getOrderXml takes
        // the amount and description from the product instead.
        merchantName = "示例商户";
        merchantOrderAmt = "1";
        merchantOrderDesc = "超级投顾订购服务";
        transTimeout = "";
    }

    // 发布版本修改位置
    public static boolean isSelectProduct = false;// 是否支持选择商品
    public static boolean isShopButtonChecked = true;// 支持选择商品时，商城用户是否可选择商品
}
