/*
 * Static helpers for fixed-width binary fields on Data streams. readString and writeString handle
 * NUL-terminated, zero-padded text; readBytes reads an exact count; readToEnd drains a stream.
 */
package com.cyvodor.stock.trade;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class StreamUtil {

	public static int defaultCount = 0;

	/**
	 * 读取DataInputStream中的String
	 * 
	 * @param dataInputStream
	 * @param totalSize
	 * @param isUnicode
	 * @return
	 * @throws IOException
	 */
	public static String readString(DataInputStream dataInputStream,
			int totalSize, boolean isUnicode) throws IOException {
		int bytesRead = 0;
		StringBuffer sbuf = new StringBuffer();
		// In Unicode mode, each character uses two bytes read big-endian by readChar, so totalSize
		// 8 gives at most 4 characters.
		int max = isUnicode ? totalSize / 2 : totalSize;
		for (int i = 0; i < max; i++) {
			char ch;
			if (isUnicode) {
				ch = dataInputStream.readChar();
				bytesRead += 2;
			} else {
				ch = (char) dataInputStream.readUnsignedByte();
				bytesRead += 1;
			}
			if (ch != '\0') {
				sbuf.append(ch);
			} else {
				break;
			}
		}
		// The rest of the field is skipped, so the stream ends up just past it. For example, an
		// ASCII field of 8 bytes holding "AB\0" reads 3 bytes and skips 5.
		dataInputStream.skip(totalSize - bytesRead);
		return sbuf.toString();
	}

	/**
	 * 写入String到字节流中，不足totalSize的部分补0；content为空时不写入
	 * 
	 * @param dataOutputStream
	 * @param content
	 * @param totalSize
	 *            写入的字节数
	 * @throws IOException
	 */
	public static void writeString(DataOutputStream dataOutputStream,
			String content, int totalSize) throws IOException {
		// Null or empty content writes no bytes at all, not even padding.
		if (content == null || "".equals(content))
			return;
		int length = content.length();
		byte[] bytes = new byte[totalSize];
		int placeholder = Math.min(totalSize, length);
		for (int idx = 0; idx < placeholder; idx++) {
			// Each char keeps only its low 8 bits. Content longer than totalSize is cut to that
			// length.
			bytes[idx] = (byte) content.charAt(idx);
		}
		for (int idx = placeholder; idx < totalSize; idx++) {
			bytes[idx] = 0;
		}
		dataOutputStream.write(bytes);
	}

	public static byte[] readBytes(DataInputStream dataInputStream, int total) {
		byte[] bytes = null;
		// Any failure, including end of stream before total bytes, gives null instead of a partial
		// array.
		try {
			bytes = new byte[total];
			for (int i = 0; i < total; i++) {
				bytes[i] = dataInputStream.readByte();
			}
		} catch (Exception e) {
			e.printStackTrace();
			bytes = null;
		}
		return bytes;
	}

	/**
	 * Reads up to the end of the stream, which available() cannot tell while bytes are still on
	 * their way.
	 */
	public static byte[] readToEnd(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[1024];
		int r;
		while ((r = in.read(chunk)) != -1) {
			out.write(chunk, 0, r);
		}
		return out.toByteArray();
	}

}
