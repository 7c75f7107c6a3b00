package norvevia.exch.protocol;

import com.cyvodor.stock.trade.StreamUtil;
import com.cyvodor.stock.trade.TradePacket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 密钥交换: the first packet of a session (command 0000). It names the key it is made with, the
 * broker's stored key (1) or the built-in one (0). Its reply is never unpacked: tradeProxy.verifyKeys
 * checks it.
 */
public class CmdExchangeKey extends TradePacket
{
    public boolean m_bUseStoredKey;

    public CmdExchangeKey(boolean useStoredKey)
    {
        cmdType = 0;
        m_bUseStoredKey = useStoredKey;
        setIncludeAccount(false);
    }

    public void packBody(DataOutputStream dos) throws IOException
    {
        StreamUtil.writeString(dos, "keytype:", "keytype:".length());
        StreamUtil.writeString(dos, m_bUseStoredKey ? "1" : "0", 1);
        StreamUtil.writeString(dos, "#", 1);
    }

    public void unpackBody(DataInputStream dis) { }
}
