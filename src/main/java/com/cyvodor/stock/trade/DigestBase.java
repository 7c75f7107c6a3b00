package com.cyvodor.stock.trade;

/** Base of the module's message digests. */
public abstract class DigestBase {
	public void reset() {
	}
}
