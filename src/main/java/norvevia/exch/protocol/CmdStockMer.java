/*
 * Sends command 631 without account data, carrying the session account name and a fixed
 * four-character version value. It reads back a binary count plus one '|'-separated list. Unlike
 * the text-status replies, unpackBody catches and logs every exception instead of throwing.
 */
package norvevia.exch.protocol;

import com.cyvodor.stock.trade.Logger;
import com.cyvodor.stock.trade.StreamUtil;
import com.cyvodor.stock.trade.TradePacket;
import com.cyvodor.stock.trade.AppSession;
import com.cyvodor.stock.trade.TradeUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class CmdStockMer extends TradePacket
{
    public CmdStockMer()
    {
        cmdType = 631;
        setIncludeAccount(false);
    }

    public void packBody(DataOutputStream dos) throws IOException
    {
        StreamUtil.writeString(dos, "imsi:", ("imsi:").length());
        // The account name is written with a width of 15.
        StreamUtil.writeString(dos, AppSession.getInstance().accountName, 15);
        StreamUtil.writeString(dos, "#", 1);
        StreamUtil.writeString(dos, "javaver:", ("javaver:").length());
        StreamUtil.writeString(dos, "0002", 4);
        StreamUtil.writeString(dos, "#", 1);
    }

    public void unpackBody(DataInputStream dis)
    {
        try
        {
            // The count is a 2-byte binary short, not the 3-character text that the query replies
            // start with.
            m_sRecordNum = (int) dis.readShort();
            byte[] bytes;
            // 包体末尾的 16 字节不属于数据串
            bytes = StreamUtil.readBytes(dis, dis.available() - 16);
            String bodystr = new String(bytes, "UTF-8");
            m_vecData = new Vector();
            // The whole remaining string is split once on '|', so m_vecData is a flat list of
            // fields, not a list of rows. The empty Vector made just before is what remains if
            // split throws.
            m_vecData = TradeUtil.split(bodystr, '|');
        }
        catch (Exception e)
        {
            Logger.log("---cmd-StockMer--unpackBody=" + e);
        }
    }

    // <本地变量>
    /**
     * 委托批数
     */
    public int m_sRecordNum;

    public String m_merCount;

    public Vector m_vecData;
    // </本地变量>
}
