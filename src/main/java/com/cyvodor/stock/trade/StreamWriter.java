/*
 * Contract for writing a string or a byte range to an OutputStream, each returning an int.
 */
package com.cyvodor.stock.trade;

import java.io.IOException;
import java.io.OutputStream;

public interface StreamWriter {
	// 写入文本
	public abstract int writeText(String s, OutputStream out)
			throws IOException;

	// 写入二进制内容
	public abstract int writeBytes(byte[] buf, int offset, int length,
			OutputStream out) throws IOException;
}
