/*
 * Sector table whose rows in m_ay are paired by index with a parallel list of inflow amounts; the
 * constructor starts a fresh row list, and remove keeps the pairing.
 */
package com.brinora.Model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 含有主动流入资金的板块数据表类
 */
public class HfPlateDataList extends BaseList {

	/**
	 * 主动流入资金列表
	 */
	public ArrayList<Double> m_ayInitiativeFlow = new ArrayList<Double>();
	
	public HfPlateDataList() {
		this.m_ay = new ArrayList<HashMap<String,String>>();
		
	}
	
	public boolean addAllInitiativeFlow(ArrayList<Double> listItems){
		if(listItems != null){
		        return m_ayInitiativeFlow.addAll(listItems);            	
		}
		return false;
	}
	
	public boolean addInitiativeFlow(Double d){
		if(d != null)
			return m_ayInitiativeFlow.add(d);
		return false;
	}
	
	/**
	 * 获取指定位置的主动流入资金
	 */
	public Double getInitiativeFlow(int i){
		return m_ayInitiativeFlow.get(i);
	}
	
	public void remove(int pos){
		// Both lists share indexes, so removing position 2 drops the third row and the third
		// amount together.
		this.m_ay.remove(pos);
		this.m_ayInitiativeFlow.remove(pos);
	}

}
