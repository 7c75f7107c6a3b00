/*
 * Groups a byte array, an offset, a length and a second byte array.
 */
package com.cyvodor.stock.trade;

public class PacketBuffer {
	private byte[] data = null;
	private int offset = 0;
	private int length = 0;
	private byte[] extra = null;

}
