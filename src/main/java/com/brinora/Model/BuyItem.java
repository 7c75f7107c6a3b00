/*
 * Holds one purchased authorization's begin time, end time, id and type, all as strings; toString
 * joins them with spaces.
 */
package com.brinora.Model;

/**
 * 购买授权说明实体
 */
public class BuyItem {

	public String begintime;
	public String endtime;
	public String auth_id;
	public String auth_type;
	@Override
	public String toString() {
		return begintime+" " + endtime+" "+ auth_id+" "+auth_type;
	}
	
	
}
