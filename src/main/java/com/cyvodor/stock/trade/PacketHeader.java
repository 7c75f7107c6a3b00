/*
 * Mutable holder for header values: three bytes, two shorts, two ints and two char arrays,
 * extending UnusedPlaceholder2. Only type, flags, length, offset and the two arrays have getters.
 * The array setters store the caller's array by reference, so later changes to that array show
 * through getNameChars and getValueChars.
 */
package com.cyvodor.stock.trade;

public class PacketHeader extends UnusedPlaceholder2 {
	private byte type;
	private byte level;
	private byte status;
	private short flags;
	private short count;
	private int offset;
	private int length;
	private char nameChars[];
	private char valueChars[];

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public void setNameChars(char nameChars[]) {
		this.nameChars = nameChars;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setFlags(short flags) {
		this.flags = flags;
	}

	public short getFlags() {
		return flags;
	}

	public void setLevel(byte level) {
		this.level = level;
	}

	public void setValueChars(char valueChars[]) {
		this.valueChars = valueChars;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setCount(short count) {
		this.count = count;
	}

	public int getLength() {
		return length;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public char[] getNameChars() {
		return nameChars;
	}

	public char[] getValueChars() {
		return valueChars;
	}

	public int getOffset() {
		return offset;
	}

}
