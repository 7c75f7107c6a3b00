/*
 * Static helpers that convert between hex text and raw bytes through one shared codec, collecting
 * its output in a fresh ByteArrayOutputStream per call. IOExceptions are rethrown as
 * RuntimeException.
 */
package com.cyvodor.stock.trade;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class HexCodec {
    private static final StreamWriter codec = new HexCodecImpl();
    
    public static byte[] decode(String paramString) {
        ByteArrayOutputStream bad = new ByteArrayOutputStream();
        try {
            codec.writeText(paramString, bad);
        } catch (IOException e) {
            throw new RuntimeException("exception decoding Hex string: " + e);
        }
        return bad.toByteArray();
    }
    
    public static byte[] encode(byte[] paramArrayOfByte) {
        return encodeRange(paramArrayOfByte, 0, paramArrayOfByte.length);
    }
    
    /**
     * off and len go to the codec unchanged. encode passes the whole array, from 0 to length.
     */
    public static byte[] encodeRange(byte[] data, int off, int len) {
        ByteArrayOutputStream bad = new ByteArrayOutputStream();
        try {
            codec.writeBytes(data, off, len, bad);
        } catch (IOException e) {
            throw new RuntimeException("exception encoding Hex string: " + e);
        }
        return bad.toByteArray();
    }
}
