/*
 * Callback pair for a HttpToSocketProxy request: one receives the response stream with its proxy,
 * the other an error message.
 */
package com.cyvodor.stock.trade;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * EXCH交易回调方法
 *
 */
public interface ExchResponseListener {
    public abstract void onStreamReceived(DataInputStream dis, HttpToSocketProxy protocolproxy) throws IOException;
    public abstract void onError(String s);
}
