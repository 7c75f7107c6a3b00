package com.cyvodor.stock.trade;

/** One indicator's name and version, kept in AppSession.indicators and the LTHJ_indicator_version store. */
public class IndicatorEntry {
	private final String name;
	private String value;

	public IndicatorEntry(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getKey() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
