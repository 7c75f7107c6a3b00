package com.cyvodor.stock.trade;

/**
 * Plain holder for one record's fields. No setter validates or copies its value, and unset fields
 * read as 0, or null for buffer.
 */
public class RecordData {

	/**
	 * 字段code
	 */
	private short code;

	/**
	 * 字节char[]缓存
	 */
	private char[] buffer;

	/**
	 * 字段count
	 */
	private int count;

	/**
	 * 字段kind，表示数据类型
	 */
	private byte kind;
	
	/**
	 * 字段status
	 */
	private byte status;

	/**
	 * @return code
	 */
	public short getCode() {
		return code;
	}

	/**
	 * @param kind
	 *            要设置的 byte kind
	 */
	public void setKind(byte kind) {
		this.kind = kind;
	}

	/**
	 * @param count
	 *            要设置的count
	 */
	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * @param code
	 *            要设置的code
	 */
	public void setCode(short code) {
		this.code = code;
	}

	/**
	 * @param buffer
	 *            要设置的buffer
	 */
	public void setBuffer(char[] buffer) {
		this.buffer = buffer;
	}

	/**
	 * @return 获取 count
	 */
	public int getCount() {
		return count;
	}

	/**
	 * 设置 status 字段
	 * 
	 * @param status
	 */
	public void setStatus(byte status) {
		this.status = status;
	}

	/**
	 * @return 获取 buffer
	 */
	public char[] getBuffer() {
		return buffer;
	}

	/**
	 * @return 获取 kind
	 */
	public byte getKind() {
		return kind;
	}

	/**
	 * @return 获取 status
	 */
	public byte getStatus() {
		return status;
	}

}
