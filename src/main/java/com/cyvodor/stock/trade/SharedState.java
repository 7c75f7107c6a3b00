package com.cyvodor.stock.trade;

/**
 * Static holder for the current account string, starting empty and shared across the app.
 */
public class SharedState {
	public static String currentAccount="";
}
