/*
 * Sends command 307 with a date range, stock code and query type, and parses the reply into column
 * indices, a title row and data rows. packBody writes strdate, enddate, stkcode and querytype in
 * that order, each as label, fixed-width value and '#'. The field defaults ("" and '1') are what
 * get sent when the caller sets nothing. unpackBody reads a 3-character status and a 4-character
 * byte length. It then consumes the UTF-8 body by cutting the string just past each '|' or CRLF,
 * leaving results in public fields.
 */
package norvevia.exch.protocol;

import com.cyvodor.stock.trade.StreamUtil;
import com.cyvodor.stock.trade.TradePacket;
import com.cyvodor.stock.trade.TradeUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * 历史成交
 */

public class CmdQueryHistoryTrade extends TradePacket
{
    // <字段列表>
    public String m_strStockCode = ""; //证券代码
    public String m_strBegDate = ""; //起始日期
    public String m_strEndDate = ""; //截止日期
    public byte m_bQueryType = '1'; //查询方式


    // </字段列表>

    public CmdQueryHistoryTrade()
    {
        cmdType = 307;
        setIncludeAccount(true);
    }

    public void packBody(DataOutputStream dos) throws IOException
    {
        String sLocal;
        // Dates use '0' fill and mode 3, while the stock code uses ' ' and mode 2. Each value is
        // written with the same width given to padField.
        sLocal = padField(m_strBegDate, 8, (byte) '0', 3); //开始日期
        StreamUtil.writeString(dos, "strdate:", ("strdate:").length());
        StreamUtil.writeString(dos, sLocal, 8);
        StreamUtil.writeString(dos, "#", 1);

        sLocal = padField(m_strEndDate, 8, (byte) '0', 3); //结束日期
        StreamUtil.writeString(dos, "enddate:", ("enddate:").length());
        StreamUtil.writeString(dos, sLocal, 8);
        StreamUtil.writeString(dos, "#", 1);

        sLocal = padField(m_strStockCode, 8, (byte) ' ', 2); //证券代码
        StreamUtil.writeString(dos, "stkcode:", ("stkcode:").length());
        StreamUtil.writeString(dos, sLocal, 8);
        StreamUtil.writeString(dos, "#", 1);

        StreamUtil.writeString(dos, "querytype:", ("querytype:").length()); //查询方式
        dos.writeByte(m_bQueryType);
        StreamUtil.writeString(dos, "#", 1);
    }

    public void unpackBody(DataInputStream dis) throws IOException
    {
        int bodyLen;
        String s;
        s = StreamUtil.readString(dis, 3, false); //记录数
        // Only 0 lets parsing continue. Any other value returns before the body length is read,
        // leaving the result fields unchanged.
        m_sRecordNum = (short) Short.parseShort(s);
        if (m_sRecordNum != 0)
        {
            return;
        } //系统错误

        s = StreamUtil.readString(dis, 4, false); //数据串长度
        // Integer.parseInt throws an unchecked NumberFormatException on non-digits. A zero or
        // negative length returns with nothing parsed.
        bodyLen = Integer.parseInt(s);
        if (bodyLen <= 0)
        {
            return;
        }
        byte[] bytes;
        bytes = StreamUtil.readBytes(dis, bodyLen);
        // bodyLen is a byte count, decoded here as UTF-8.
        String bodystr = new String(bytes, "UTF-8");
        //解析包体数据
        if ((bodystr == null) || (bodystr.length() <= 0))
        {
            return;
        }
        int n;
        // Unlike the entrust and today-trade replies, this header lists the record length before
        // the record count. Each value is found at the next '|', parsed and cut off; a missing '|'
        // returns, keeping the earlier fields.
        n = bodystr.indexOf('|');
        if (n < 0)
        {
            return;
        }
        h_recordLen = Integer.parseInt(bodystr.substring(0, n)); //记录长度
        n++;
        bodystr = bodystr.substring(n);
        n = bodystr.indexOf('|');
        if (n < 0)
        {
            return;
        }
        h_recordNum = Integer.parseInt(bodystr.substring(0, n)); //查询成交数目
        n++;
        bodystr = bodystr.substring(n);

        //解析列序号
        n = bodystr.indexOf('|');
        if (n < 0)
        {
            return;
        }
        // Three fixed column indices follow, in order: stock code, direction and contract.
        s = bodystr.substring(0, n);
        m_iStkCodeIndex = Integer.parseInt(s);
        n++;
        bodystr = bodystr.substring(n);

        n = bodystr.indexOf('|');
        if (n < 0)
        {
            return;
        }
        s = bodystr.substring(0, n);
        m_iDirIndex = Integer.parseInt(s);
        n++;
        bodystr = bodystr.substring(n);

        n = bodystr.indexOf('|');
        if (n < 0)
        {
            return;
        }
        s = bodystr.substring(0, n);
        m_iContrIndex = Integer.parseInt(s);
        n++;
        bodystr = bodystr.substring(n);

        // Price and count indices come as a pair. A CR (0x0D) next means both are absent and set
        // to -1; otherwise both are read. Example: remainder "6|7|\r\n..." gives price index 6 and
        // count index 7, while remainder "\r\n..." gives -1 for both.
        if (bodystr.charAt(0) == 0x0D)
        {
            m_iStkPriceIndex = -1;
            m_iStkCountIndex = -1;
        }
        else
        {
            n = bodystr.indexOf('|');
            if (n < 0)
            {
                return;
            }
            s = bodystr.substring(0, n);
            m_iStkPriceIndex = Integer.parseInt(s);
            n++;
            bodystr = bodystr.substring(n);

            n = bodystr.indexOf('|');
            if (n < 0)
            {
                return;
            }
            s = bodystr.substring(0, n);
            m_iStkCountIndex = Integer.parseInt(s);
            n++;
            bodystr = bodystr.substring(n);
        }
        //解析标题
        n = bodystr.indexOf("\r\n");
        if (n < 0)
        {
            return;
        }
        // Drops the rest of the header line up to and including its CRLF; the following line is
        // the title row.
        n += 2;
        bodystr = bodystr.substring(n);
        n = bodystr.indexOf("\r\n");
        if (n < 0)
        {
            return;
        }
        s = bodystr.substring(0, n); //标题串
        m_vecTitle = TradeUtil.split(s, '|'); //拆分标题域

        n += 2;
        bodystr = bodystr.substring(n);

        // m_vecData is created only after a title line is found, so earlier returns keep its
        // previous value, which is null on a fresh packet.
        m_vecData = new Vector();
        Vector vecData;
        while (true)

        {
            n = bodystr.indexOf("\r\n");
            if (n < 0)
            {
                break;
            }
            s = bodystr.substring(0, n); //数据串
            vecData = TradeUtil.split(s, '|'); //拆分数据域
            // A null result from TradeUtil.split is not stored, so m_vecData holds only split
            // rows. Text after the last CRLF is never added.
            if (vecData != null)
            {
                m_vecData.addElement(vecData);
            }
            n += 2;
            bodystr = bodystr.substring(n);
        }
    }

    // <本地变量>
    public int m_iStkCodeIndex;
    public int m_iDirIndex;
    public int m_iContrIndex;
    public int m_iStkPriceIndex;
    public int m_iStkCountIndex;
    public Vector m_vecTitle;
    public Vector m_vecData;
    public Vector m_vecRec;
    public short m_sRecordNum; //记录数目
    /**
     * Stored as sent in the header; it is not compared with m_vecData.size().
     */
    public int h_recordNum; //查询成交数目
    public int h_recordLen; //记录长度
    // </本地变量>

    // <静态变量>
    public static final int ROW_NUM = 11;
    // </静态变量>
}
