/*
 * Wraps Java data streams so one object either builds a big-endian byte array or reads primitives
 * back from one, depending on which factory made it. createWriter sets up an in-memory output
 * stream, and toByteArray returns whatever the write calls appended. createReader wraps a given
 * array, and each read or skip advances position so callers can track an offset. Calls meant for
 * the other mode do nothing and signal it by their return value: false for writes and skips, -1
 * for reads, null for toByteArray and getDataFrom.
 */
package com.cyvodor.stock.trade;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/*******************************************************************************
 * Name: 二进制数据读写包装 Desc: 1. 写出数据。 2. 以基本数据读取数据
 ******************************************************************************/
public class BinaryStream {

	/**
	 * Set once in the constructor: 1 builds the writer streams and 0 the reader streams; the
	 * fields of the unused side stay null, which the per-method null checks rely on.
	 */
	private int mode = -1; // I/O stream 的模式 0:in 1:Out

	// 発信stream
	private ByteArrayOutputStream outBuffer = null;
	private DataOutputStream dataOut = null;

	// 受信stream
	private ByteArrayInputStream inBuffer = null;
	private DataInputStream dataIn = null;
	private byte[] data = null;
	/**
	 * Bytes consumed so far by the read and skip methods, counted by hand because DataInputStream
	 * does not expose it; for example readShort then readInt leaves it at 6.
	 */
	private int position;
	private int length;

	private BinaryStream(int mode, byte[] pData) {
		this.mode = mode;
		if (this.mode == 1) {
			outBuffer = new ByteArrayOutputStream();
			dataOut = new DataOutputStream(outBuffer);
		}
		if (this.mode == 0) {
			data = pData;
			position = 0;
			length = data.length;
			inBuffer = new ByteArrayInputStream(pData);
			dataIn = new DataInputStream(inBuffer);
		}

	}

	public static BinaryStream createWriter() {
		return new BinaryStream(1, null);
	}

	/**
	 * A null buffer yields null instead of a reader, because the constructor reads data.length.
	 */
	public static BinaryStream createReader(byte[] rBuffer) {
		if (rBuffer == null)
			return null;
		return new BinaryStream(0, rBuffer);
	}

	/**
	 * 仅在写时使用
	 * 
	 * @param pByte
	 * @return
	 * @throws IOException
	 */
	public boolean writeByte(byte pByte) throws IOException {
		if (dataOut == null)
			return false;
		dataOut.writeByte(pByte);
		return true;
	}

	public boolean writeByte(int pByte) throws IOException {
		if (dataOut == null)
			return false;
		dataOut.writeByte(pByte);
		return true;
	}

	public boolean writeShort(short pShort) throws IOException {
		if (dataOut == null)
			return false;
		dataOut.writeShort(pShort);
		return true;
	}

	/**
	 * 仅在读时使用
	 * 
	 * @return
	 */
	public int getLength() {
		return length;
	}

	public boolean writeInt(int pInt) throws IOException {
		if (dataOut == null)
			return false;
		dataOut.writeInt(pInt);
		return true;
	}

	public boolean writeBytes(byte[] pBuffer) throws IOException {
		if (dataOut == null)
			return false;
		dataOut.write(pBuffer);
		return true;
	}

	/**
	 * 仅在读时使用
	 * 
	 * @return
	 */
	public int getPosition() {
		return position;
	}

	public int readBytes(byte[] rBuffer) throws IOException {
		if (dataIn == null)
			return -1;
		// read may fill fewer bytes than rBuffer holds and returns -1 at the end of data, so only
		// a positive count moves position.
		int cnt = dataIn.read(rBuffer);
		// 修正位置
		if (cnt > 0)
			position += cnt;
		return cnt;
	}

	public boolean skipBytes(int pSkip) throws IOException {
		if (dataIn == null)
			return false;
		// 修正位置
		position += dataIn.skipBytes(pSkip);
		return true;
	}

	public byte[] getData() {
		return data;
	}

	public byte[] getDataFrom(int pPos) {
		if (data == null)
			return null;
		// Copies from the original array regardless of read progress; pPos equal to the length
		// gives an empty array, and a larger pPos gives null.
		if (data.length < pPos)
			return null;
		byte[] rData = new byte[data.length - pPos];
		for (int i = 0; i < rData.length; i++) {
			rData[i] = data[pPos + i];
		}
		return rData;
	}

	public byte[] toByteArray() {
		if (outBuffer == null)
			return null;
		return outBuffer.toByteArray();
	}

	/**
	 * 仅在读时使用
	 * 
	 * @return
	 * @throws IOException
	 */
	public int readInt() throws IOException {
		if (dataIn == null)
			return -1;
		// readInt throws EOFException if fewer than four bytes remain, before position is changed.
		int result = dataIn.readInt();
		// 修正位置
		position += 4;
		return result;
	}

	public byte readByte() throws IOException {
		if (dataIn == null)
			return -1;
		byte result = dataIn.readByte();
		// 修正位置
		position += 1;
		return result;
	}

	public short readShort() throws IOException {
		if (dataIn == null)
			return -1;
		short result = dataIn.readShort();
		// 修正位置
		position += 2;
		return result;
	}
}
