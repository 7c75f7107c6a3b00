/*
 * Parses the status-prefixed reply shared by the record query commands into a title row and a list
 * of records, each split on '|'; subclasses supply the command and body, and callers read the
 * public fields after unpackBody.
 */
package norvevia.exch.protocol;

import com.cyvodor.stock.trade.StreamUtil;
import com.cyvodor.stock.trade.TradePacket;
import com.cyvodor.stock.trade.TradeUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The record queries (转账记录 CmdQueryTransfer, 访问记录 CmdQueryAccessRecord). Reply body after the
 * 3-digit status and 4-digit length, as CmdQueryMoney's: "count|len|" CRLF, the title line CRLF,
 * one line per record CRLF.
 */
public abstract class CmdQueryRecords extends TradePacket
{
    public void unpackBody(DataInputStream dis) throws IOException
    {
        // The 3-digit status lands in m_sRecordNum; a non-zero status, a non-positive length or a
        // missing '|' stops parsing with m_vecData still null.
        m_sRecordNum = Short.parseShort(StreamUtil.readString(dis, 3, false));
        if (m_sRecordNum != 0)
        {
            return;
        }
        int bodyLen = Integer.parseInt(StreamUtil.readString(dis, 4, false));
        if (bodyLen <= 0)
        {
            return;
        }
        String bodystr = new String(StreamUtil.readBytes(dis, bodyLen), "UTF-8");
        int n = bodystr.indexOf('|');
        if (n < 0)
        {
            return;
        }
        // The count is kept as sent and never checked against the lines read below.
        h_recordNum = Integer.parseInt(bodystr.substring(0, n)); //记录条数
        //跳过首行，解析标题
        n = bodystr.indexOf("\r\n");
        if (n < 0)
        {
            return;
        }
        bodystr = bodystr.substring(n + 2);
        n = bodystr.indexOf("\r\n");
        if (n < 0)
        {
            return;
        }
        m_vecTitle = TradeUtil.split(bodystr.substring(0, n), '|');
        bodystr = bodystr.substring(n + 2);
        m_vecData = new Vector();
        // Only CRLF-terminated lines become records, so "a|b|\r\nc|" yields one record and drops
        // "c|".
        while ((n = bodystr.indexOf("\r\n")) >= 0)
        {
            m_vecData.addElement(TradeUtil.split(bodystr.substring(0, n), '|'));
            bodystr = bodystr.substring(n + 2);
        }
    }

    // <本地变量>
    public short m_sRecordNum;
    public int h_recordNum;
    public Vector m_vecTitle;
    public Vector m_vecData;
    // </本地变量>
}
