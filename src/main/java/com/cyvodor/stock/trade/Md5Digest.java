/*
 * Holds the digest's four state words, a 16-word buffer and a byte count; reset, which the
 * constructor also runs, restores all of them.
 */
package com.cyvodor.stock.trade;

/**
 * MD5消息摘要算法
 */
public class Md5Digest extends DigestBase {
    private int[] buffer = new int[16];
    private int byteCount;
    private int stateA;
    private int stateB;
    private int stateC;
    private int stateD;

    /**
     * Standard constructor
     */
    public Md5Digest() {
        reset();
    }

    @Override
    public void reset() {
        // The base class resets its own state first.
        super.reset();
        stateA = 0x67452301;
        stateB = 0xEFCDAB89;
        stateC = 0x98BADCFE;
        stateD = 0x10325476;
        byteCount = 0;
        for (int i = 0; i != buffer.length; i++) {
            buffer[i] = 0;
        }
    }

}
