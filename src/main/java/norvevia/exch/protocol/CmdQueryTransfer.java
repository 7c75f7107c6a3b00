package norvevia.exch.protocol;

import com.cyvodor.stock.trade.StreamUtil;
import com.cyvodor.stock.trade.TradePacket;
import com.cyvodor.stock.trade.TradeUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * 转账记录 (command 0308): the bank transfers of the fund account between strdate and enddate
 * (yyyyMMdd, 8 zero-padded; zeros = no bound). Reply body after the 3-digit status and 4-digit
 * length, as CmdQueryMoney's: "count|len|" CRLF, a title line of '|'-ended fields CRLF, one line per
 * record CRLF.
 */
public class CmdQueryTransfer extends TradePacket
{
    // <字段列表>
    public String m_strBegDate;
    public String m_strEndDate;
    // </字段列表>

    public CmdQueryTransfer()
    {
        cmdType = 308;
        setIncludeAccount(true);
    }

    public void packBody(DataOutputStream dos) throws IOException
    {
        String sLocal = padField(m_strBegDate, 8, (byte) '0', 3); //开始日期
        StreamUtil.writeString(dos, "strdate:", "strdate:".length());
        StreamUtil.writeString(dos, sLocal, 8);
        StreamUtil.writeString(dos, "#", 1);

        sLocal = padField(m_strEndDate, 8, (byte) '0', 3); //结束日期
        StreamUtil.writeString(dos, "enddate:", "enddate:".length());
        StreamUtil.writeString(dos, sLocal, 8);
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
