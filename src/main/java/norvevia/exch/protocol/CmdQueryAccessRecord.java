package norvevia.exch.protocol;

import com.cyvodor.stock.trade.AppConstants;
import com.cyvodor.stock.trade.StreamUtil;
import com.cyvodor.stock.trade.TradePacket;
import com.cyvodor.stock.trade.TradeUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * 访问记录 (command 0309): the fund account's uses of mobile trading (logins, orders, cancels,
 * transfers), newest first. Body: channel, optype and counter (1 raw byte each; channel and optype
 * 0 = all, counter = the counter type). Reply body after the 3-digit status and 4-digit length, as
 * CmdQueryMoney's: "count|len|" CRLF, the title line (time, then AppConstants.tradeColumnTitles)
 * CRLF, one line per record CRLF.
 */
public class CmdQueryAccessRecord extends TradePacket
{
    // <字段列表>
    public byte m_bChannel = AppConstants.channelTypeDefault;
    public byte m_bOperation = AppConstants.operationTypeDefault;
    public byte m_bCounter = AppConstants.counterTypeCode;
    // </字段列表>

    public CmdQueryAccessRecord()
    {
        cmdType = 309;
        setIncludeAccount(true);
    }

    public void packBody(DataOutputStream dos) throws IOException
    {
        StreamUtil.writeString(dos, "channel:", "channel:".length());
        dos.writeByte(m_bChannel);
        StreamUtil.writeString(dos, "#", 1);
        StreamUtil.writeString(dos, "optype:", "optype:".length());
        dos.writeByte(m_bOperation);
        StreamUtil.writeString(dos, "#", 1);
        StreamUtil.writeString(dos, "counter:", "counter:".length());
        dos.writeByte(m_bCounter);
        StreamUtil.writeString(dos, "#", 1);
    }

    public void unpackBody(DataInputStream dis) throws IOException
    {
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
        h_recordNum = Integer.parseInt(bodystr.substring(0, n)); //记录条数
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
