/*
 * Plain bean for one scrolling index entry: index type, current value and two percentages, all
 * kept as text.
 */
package com.brinora.Model;

public class IndexScrollData {
	private String indexType;
	private String currIndex;
	private String percent1;
	private String percent2;
	
	
	public IndexScrollData(){}
	
	public IndexScrollData(String _indexType,String _currIndex,String _percent1,String _percent2){
		this.indexType = _indexType;
		this.currIndex = _currIndex;
		this.percent1 = _percent1;
		this.percent2 = _percent2;
	}

	public String getIndexType() {
		return indexType;
	}

	public void setIndexType(String indexType) {
		this.indexType = indexType;
	}

	public String getCurrIndex() {
		return currIndex;
	}

	public void setCurrIndex(String currIndex) {
		this.currIndex = currIndex;
	}

	public String getPercent1() {
		return percent1;
	}

	public void setPercent1(String percent1) {
		this.percent1 = percent1;
	}

	public String getPercent2() {
		return percent2;
	}

	public void setPercent2(String percent2) {
		this.percent2 = percent2;
	}
	
	@Override
	public String toString(){
		// Joins the four fields with colons, so inputs "A", "3000", "1.2" and "0.5" give
		// "A:3000:1.2:0.5"; an unset field prints as null.
		return indexType+":"+currIndex+":"+percent1+":"+percent2;
	}

}
