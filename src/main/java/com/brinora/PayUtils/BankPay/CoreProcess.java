/*
 * Builds a fixed-layout XML order string from a PayProduct and a login id. Merchant name and id
 * come from GlobalInfo's static fields, which GlobalInfo's static initializer fills on first
 * access. The constructor keeps nothing from its context, so getOrderXml needs no prior setup.
 */
package com.brinora.PayUtils.BankPay;

import android.content.Context;

import com.brinora.Model.PayProduct;

public class CoreProcess {

    public String respCode;
    public String respDesc;

    public static CoreProcess intance;

    public CoreProcess(Context context) {

    }

    /**
     * Each value is appended verbatim between its tags. A null loginid becomes the text "null",
     * and a null product throws NullPointerException.
     */
    public String getOrderXml(String loginid, PayProduct product) {

        StringBuffer strOrderInfo = new StringBuffer();
        strOrderInfo.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><upomp><application>LanchPay.Rsp</application>");
        strOrderInfo.append("<merchantName>").append(GlobalInfo.merchantName)
                .append("</merchantName>");
        strOrderInfo.append("<merchantId>").append(GlobalInfo.merchantId)
                .append("</merchantId>");

        strOrderInfo.append("<merchantOrderAmt>").append(product.price)
                .append("</merchantOrderAmt>");
        strOrderInfo.append("<merchantOrderDesc>").append(product.name)
                .append("</merchantOrderDesc>");

        // The timeout is left empty, and respCode and respDesc are fixed to 0000 and order on
        // every call.
        strOrderInfo.append("<transTimeout></transTimeout>");
        strOrderInfo.append("<respCode>").append("0000")
                .append("</respCode>");
        strOrderInfo.append("<respDesc>").append("order")
                .append("</respDesc>");

        strOrderInfo.append("<loginid>").append(loginid)
                .append("</loginid>");
        strOrderInfo.append("<month>").append(0 + "")
                .append("</month>");
        strOrderInfo.append("<product>").append(product.productId).append("</product>");
        strOrderInfo.append("</upomp>");

        return strOrderInfo.toString();
    }

}
