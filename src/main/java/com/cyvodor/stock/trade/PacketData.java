/*
 * Holds one packet, keyed by a business type byte and a key string. The body is kept as chars,
 * with an optional byte payload and its length.
 */
package com.cyvodor.stock.trade;

public class PacketData {
	
	/**
	 * 业务类型
	 */
	private byte type;
	/**
	 * 业务唯一标识
	 */
	private String key;
	/**
	 * 报文体
	 */
	private char[] chars;

	private byte[] payload;
	
	private int length;

	public PacketData() {
		this.chars = new char[AppConstants.pageSizeSmall];
	}

	public PacketData(byte type, String key) {
		this.type = type;
		this.key = key;
		this.chars = new char[AppConstants.pageSizeSmall];
		payload = null;
		length = 0;
	}
	
	public byte getType() {
		return this.type;
	}
	
	public void setLength(int length) {
		this.length = length;
	}
	
	public void setPayload(byte[] payload) {
		this.payload = payload;
	}
	
	public void setData(byte[] rawData, byte[] payload, int payloadLength) {
		// The raw bytes are decoded with the platform default charset. Payload and length are
		// replaced only when the payload is non-null and its length is positive; otherwise the
		// earlier values stay.
		this.chars = new String(rawData).toCharArray();
		if(payload != null && payloadLength > 0) {
			length = payloadLength;
			this.payload = payload;
		}
	}

	/**
	 * 报文体
	 * 
	 * @param chars
	 */
	public void setChars(char[] chars) {
		this.chars = chars;
	}

	/**
	 * The result is false for a null key. Otherwise both the type byte and the key, compared with
	 * equals, must match.
	 */
	public boolean matches(byte type, String key) {
		boolean result = false;
		if(key != null) {
			result = this.type == type && this.key.equals(key);
		} else {
			result = false;
		}
		return result;
	}

	public String getKey() {
		return this.key;
	}

	/**
	 * 报文体
	 * 
	 * @return
	 */
	public char[] getChars() {
		return this.chars;
	}

	/**
	 * 附加的byte数组数据
	 * 
	 * @return
	 */
	public byte[] getPayload() {
		return payload;
	}
	
	/**
	 * 附加的byte数组数据长度
	 * @return
	 */
	public int getLength() {
		return length;
	}
}
