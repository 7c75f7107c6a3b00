package com.cyvodor.stock.trade;

/** Selects the public constructor of a lifted listener; it carries nothing and is not stored. */
public final class NewSellAccessTag {
	private NewSellAccessTag() {
	}
}
