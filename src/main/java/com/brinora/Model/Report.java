/*
 * Serializable report bean with an id, text fields and a list of row maps; the row list starts
 * empty and grows one map at a time through setListReport.
 */
package com.brinora.Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 报告实体类
 */
public class Report implements Serializable{
	private static final long serialVersionUID = 1L;
	private String reportid;// 报告id
	private String tzln;
	private String cwpz;
	private String bzpmhg;
	private String content;//内容
	private ArrayList<HashMap<String, String>> listReport = new ArrayList<HashMap<String, String>>();

	public Report(){}
	
	/**
	 * Only reportid, bzpmhg and listReport are set; the caller's list is stored by reference,
	 * replacing the empty default, so passing null makes getListReport return null.
	 */
	public Report(String reportid, String bzpmhg,
			String xzqsyp,ArrayList<HashMap<String, String>> stockList, ArrayList<HashMap<String, String>> listReport) {
		super();
		this.reportid = reportid;
		this.bzpmhg = bzpmhg;
		this.listReport = listReport;
	}

	public String getReportid() {
		return reportid;
	}

	public void setReportid(String reportid) {
		this.reportid = reportid;
	}

	public String getTzln() {
		return tzln;
	}

	public void setTzln(String tzln) {
		this.tzln = tzln;
	}

	public String getCwpz() {
		return cwpz;
	}

	public void setCwpz(String cwpz) {
		this.cwpz = cwpz;
	}

	public String getBzpmhg() {
		return bzpmhg;
	}

	public void setBzpmhg(String bzpmhg) {
		this.bzpmhg = bzpmhg;
	}
	
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Returns the live list, so changes by the caller show up in this report.
	 */
	public ArrayList<HashMap<String, String>> getListReport() {
		return listReport;
	}
	
	/**
	 * Despite the setter name, this appends the map to the existing list rather than replacing it;
	 * two calls leave two rows.
	 */
	public void setListReport(HashMap<String, String> listReport) {
		this.listReport.add(listReport);
	}

}
