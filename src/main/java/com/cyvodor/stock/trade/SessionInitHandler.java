/*
 * Builds the session-initialisation request from the shared AppSession indicator slots plus a set
 * of fixed fields, and parses the reply with the PacketCodec singleton held in decoder.
 * buildRequest resets that decoder and serialises the request. parseResponse decodes the reply and
 * reads the status in record 1. On an error it keeps the text from record 2 and sets decoder to
 * null, so a later parse on this instance throws from its null check. On success it may replace
 * the cached server port and login key from record 4, then loadAccounts copies key/value rows from
 * record 70 into the matching slots and saves them.
 */
package com.cyvodor.stock.trade;

import java.io.IOException;

/**
 * 初始化会话句柄
 *
 */
public class SessionInitHandler extends AbstractPacketHandler {
    
    /**
     * The decoder is the shared PacketCodec instance, so each handler builds into and parses from
     * the same codec object.
     */
    public SessionInitHandler(int requestType) {
        this.decoder = PacketCodec.getInstance();
        this.requestType = requestType;
    }
    
    @Override
    public void writeBody() {
    }

    @Override
    public boolean handleSuccess() {
        // This handler reports false here whatever parseResponse did; results are left in
        // errorMessage and AppSession instead.
        return false;
    }

  
    /**
     * 更新显示槽
     * @param indicatorName 槽名称
     * @param value 值
     * @return 更新的显示槽下标
     */
    public int updateSlot(String indicatorName, String value) {
        // Returns -1 for a null argument or when no slot matches. Only the first indicatorCount
        // slots are searched, and the first match wins on duplicate keys; with slots ["a","b"] and
        // name "b", slot 1 gets the value and 1 is returned.
        if (indicatorName == null || value == null) return -1;
        AppSession session = AppSession.getInstance();
        int indicatorCount = session.indicatorCount;
        for (int i = 0; i < indicatorCount; ++i) {
            if (indicatorName.equals(session.indicators[i].getKey())) {
                session.indicators[i].setValue(value);
                return i;
            }
        }
        return -1;
    }
    
    /**
     * 此处由子类重写
     * @param indicatorIndex 显示槽下标
     * @param account 帐户记录
     */
    public void onReply(int indicatorIndex, ExchangeRequestInfo account) {
        
    }
    
    @Override
    public boolean parseResponse(byte[] packetBytes, int offset, int length) throws IOException {
        if(packetBytes == null)
            throw sneakyThrow(new Exception("解包数据为空"));
        if(decoder == null)
            throw sneakyThrow(new Exception("解压数据命令为空"));
        // A status of -1 from parse means the packet could not be decoded; this returns false
        // before any record is read.
        int status = decoder.parse(packetBytes);
        if(status == -1) {
            return false;
        }
        // Cell (0,0) of record 1 must equal 1 for the reply to be processed; any other value
        // returns true without touching the session or the slots.
        ExchangeRequestInfo errInfo = decoder.findRecord((short) 1, 0);
        long nErrNo = errInfo.getMatrix().getValue(0, 0);
        if(1 == nErrNo) {
            long ret = errInfo.getMatrix().getValue(1, 0);
            // A non-zero cell (1,0) marks a server-side error, so the text in record 2 becomes
            // errorMessage and nothing is cached.
            if(ret != 0) {
                // 取出错误信息
                ExchangeRequestInfo img = decoder.findRecord((short) 2, 0);
                char[] values = img.getFieldInfo().getText(0, 0);
                if(values != null) {
                    errorMessage = new String(values);
                }
                decoder = null;
                return true;
            }
            // 缓存新的服务器端口与KEY
            AppSession appSession = AppSession.getInstance();
            ExchangeRequestInfo requestInfo = decoder.findRecord((short) 4, 0);
            if(requestInfo != null) {
                PacketHeader exchItem = decoder.findField(requestInfo, (short) 3101, 0);
                if(exchItem != null) {
                    // The port is carried as the length of field 3101. The key in field 3109 is
                    // read only when that port differs from the cached one, so an unchanged port
                    // keeps the old loginKey.
                    if(exchItem.getLength() != appSession.serverPort) {
                        appSession.serverPort = exchItem.getLength();
                        exchItem = decoder.findField(requestInfo, (short) 3109, 0);
                        if(exchItem != null) {
                            char[] chars = exchItem.getNameChars();
                            appSession.loginKey = new String(chars);
                        }
                    }
                }
            }
            // Slot loading runs only on the success path, after any port or key update.
            loadAccounts();
        }
        return true;
    }

    @Override
    public byte[] buildRequest() throws IOException {
        decoder.reset();
        decoder.addByte((byte) 1);
        AppSession appSession = AppSession.getInstance();
        IndicatorEntry[] indicators = appSession.indicators;
        // Walks the whole indicators array and skips null entries, unlike updateSlot, which stops
        // at indicatorCount; each slot is sent as key|value, for example key "a" and value "5"
        // become "a|5".
        for(int i = 0; i < indicators.length; i++) {
        	if(indicators[i]==null)
        		continue;
            String text = indicators[i].getKey() + "|" + indicators[i].getValue();
            decoder.addStringItem((byte) 1, (short) 3006, text.toCharArray());
        }
        char[] values = new char[1];
        values[0] = '0';
        decoder.addStringItem((byte) 1, (short) 3007, "1.6".toCharArray());
        decoder.addStringItem((byte) 1, (short) 3009, "13199999999".toCharArray());
        decoder.addStringItem((byte) 1, (short) 3001, "K790".toCharArray());
        decoder.addIntItem((byte) 3, (short) 3014, 87);
        decoder.addIntItem((byte) 3, (short) 3015, 1);
        decoder.addIntItem((byte) 3, (short) 3016, 1);
        decoder.addStringItem((byte) 1, (short) 3012, "00000000000000".toCharArray());
        // Field 3010 is added only when a client token exists, so the request can differ in length
        // between calls.
        if(AppConstants.clientToken != null )
        	decoder.addStringItem((byte) 1, (short) 3010, AppConstants.clientToken.toCharArray());
        decoder.addIntItem((byte) 5, (short) 3003, 6);
        decoder.addIntItem((byte) 5, (short) 3004, 7);
        decoder.addIntItem((byte) 5, (short) 3005, 8);
        decoder.addStringItem((byte) 1, (short) 3017, "00000000".toCharArray());
        decoder.addIntItem((byte) 5, (short) 3101, 5);
        // Sends the port cached from an earlier reply; parseResponse compares the new port against
        // this same field.
        decoder.addIntItem((byte) 4, (short) 3019, appSession.serverPort);
        decoder.addIntItem((byte) 4, (short) 3021, 320);
        decoder.addIntItem((byte) 4, (short) 3022, 480);
        return decoder.serialize();
    }
    
    /**
     * 读取帐户信息，初始化显示槽
     *
     */
    public void loadAccounts() {
        // Column 0 of each record-70 row is the key and column 1 is the value; row i is paired
        // with record 69 at index i. onReply receives -1 when the key names no slot, and
        // saveIndicators runs only when at least one row was read.
        int indicatorCount = 0;
        ExchangeRequestInfo errNoRecord = decoder.findRecord((short) 70, 0);
        if(errNoRecord != null && (indicatorCount = errNoRecord.getFieldInfo().getRows()) > 0) {
            for(int i = 0; i < indicatorCount; ++i) {
                ReplyBuffer keyPacket = errNoRecord.getFieldInfo().getCell(0, i);
                String key = new String(keyPacket.getChars());
                ReplyBuffer valuePacket = errNoRecord.getFieldInfo().getCell(1, i);
                String value = new String(valuePacket.getChars());
                int indicatorIndex  = updateSlot(key, value);
                ExchangeRequestInfo record = decoder.findRecord((short) 69, i);
                onReply(indicatorIndex, record);
            }
            AppSession.getInstance().saveIndicators();
        }
    }

    // 不经声明抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at run time, so the given exception propagates unchanged;
        // the RuntimeException return type lets callers write throw sneakyThrow(...) to satisfy
        // the compiler.
        throw (T) thrown;
    }
    
}
