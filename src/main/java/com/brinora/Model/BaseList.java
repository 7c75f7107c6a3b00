/*
 * Growable table of rows, each a string-keyed map, where null inputs are refused instead of added.
 */
package com.brinora.Model;

import java.util.ArrayList;
import java.util.HashMap;

public class BaseList {
	/**
	 * 数据列表
	 */
	public ArrayList<HashMap<String,String>> m_ay = new ArrayList<HashMap<String,String>>();
	
	public void clear(){
		if(m_ay != null){
				m_ay.clear();
		}
	}
	/**
	 * A null argument adds nothing and returns false; otherwise the result of ArrayList.add is
	 * returned, which is true.
	 */
	public boolean addData(HashMap<String, String> items){
		if(items != null){
		   return    m_ay.add(items);
		}
		return false;
	}
	public boolean addAll(ArrayList<HashMap<String, String>> listItems){
		if(listItems != null){
			return m_ay.addAll(listItems);
		}
		return false;
	}
	public int size(){
		return  m_ay.size();
	};
}
