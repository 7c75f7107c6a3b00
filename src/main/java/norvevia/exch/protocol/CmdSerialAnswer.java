package norvevia.exch.protocol;

import com.cyvodor.stock.trade.StreamUtil;
import com.cyvodor.stock.trade.TradePacket;
import com.cyvodor.stock.trade.TradeUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The orders and the transfer (委托 CmdEntrust, 撤单 CmdCancelEntrust, 转账 CmdTransfer). Reply body
 * after the 3-digit status and 4-digit length: "serialNo|message|".
 */
public abstract class CmdSerialAnswer extends TradePacket
{
    /** Reads the status and the message of the reply, and returns its serial number (null when there is none). */
    protected String unpackSerial(DataInputStream dis) throws IOException
    {
        m_iStatus = Integer.parseInt(StreamUtil.readString(dis, 3, false));
        if (m_iStatus != 0)
        {
            return null;
        }
        int bodyLen = Integer.parseInt(StreamUtil.readString(dis, 4, false));
        if (bodyLen <= 0)
        {
            return null;
        }
        Vector fields = TradeUtil.split(new String(StreamUtil.readBytes(dis, bodyLen), "UTF-8").trim(), '|');
        if (fields.size() > 1)
        {
            m_strAnswer = (String) fields.elementAt(1);
        }
        return stripLeadingZeros((String) fields.elementAt(0));
    }

    // <本地变量>
    public int m_iStatus;
    public String m_strAnswer;
    // </本地变量>
}
