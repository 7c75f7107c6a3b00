/*
 * Keeps a Vector of items, created with the object, plus a settable index.
 */
package com.cyvodor.stock.trade;

import java.util.Vector;

public class VectorHolder {

	public Vector getItems() {
		return items;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	private int index;
	private Vector items = new Vector();

}
