/*
 * Holds a warning record's id, price and range as strings.
 */
package com.brinora.Model;

//股票预警数据封装
public class StockWarningRecordItem {
	public String id;
	public String price;
	public String range;
}
