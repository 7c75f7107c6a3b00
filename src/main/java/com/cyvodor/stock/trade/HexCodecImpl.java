/*
 * Converts between hexadecimal text and bytes, writing the result to an OutputStream and returning
 * how many bytes were written.
 */
package com.cyvodor.stock.trade;

import java.io.IOException;
import java.io.OutputStream;

/** Hexadecimal text for HexCodec: writeText decodes hex digits to bytes, writeBytes encodes bytes as hex digits. */
public class HexCodecImpl implements StreamWriter {
	private static final byte[] DIGITS = "0123456789abcdef".getBytes();

	public int writeText(String s, OutputStream out) throws IOException {
		int n = 0;
		int high = -1;
		for (int i = 0; i < s.length(); i++) {
			int d = Character.digit(s.charAt(i), 16);
			if (d < 0) {
				if (Character.isWhitespace(s.charAt(i)))
					continue;
				throw new IOException("not a hex digit: " + s.charAt(i));
			}
			if (high < 0) {
				high = d;
			} else {
				// The first digit of each pair becomes the high nibble. "4f" and "4 f" both write
				// 0x4F, because whitespace between digits is skipped.
				out.write((high << 4) | d);
				high = -1;
				n++;
			}
		}
		return n;
	}

	public int writeBytes(byte[] buf, int offset, int length, OutputStream out) throws IOException {
		for (int i = offset; i < offset + length; i++) {
			// Masking after the shift undoes sign extension, so the byte -1 writes "ff".
			out.write(DIGITS[(buf[i] >> 4) & 0xF]);
			out.write(DIGITS[buf[i] & 0xF]);
		}
		return length * 2;
	}
}
