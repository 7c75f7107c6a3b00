/*
 * Serializable product record for payment: name, mark, id, and original and current prices as
 * integers.
 */
package com.brinora.Model;

import java.io.Serializable;

/**
 * 支付类型及对应价格
 */
public class PayProduct implements Serializable{
	private static final long serialVersionUID = -5276676200760510549L;
	/**产品名称*/
	public String name;
	/**产品标记*/
	public String productMark;
	/**原价*/
	public int oldPrice=0;
	/**现价*/
	public int price=0;
	/**产品id **/
	public String productId;
	
	/**
	 * Plain decimal text of price, so 199 gives "199", with no currency or decimal formatting.
	 */
	public String getPriceString(){
		return String.valueOf(price);
	}
	
}
