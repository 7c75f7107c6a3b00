/*
 * Sends command 306 with stock code, contract serial, date range and query type, and parses the
 * reply into column indices, a title row and data rows. packBody writes the same labels in the
 * same order as the entrust query, each as label, fixed-width value and '#'. unpackBody reads a
 * 3-character status into m_parseType and a 4-character byte length. It then consumes the UTF-8
 * body by cutting it just past each '|' or CRLF. Header counts, indices, titles and rows are all
 * left in public fields.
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
 * 当日成交
 */

public class CmdQueryTodayTrade extends TradePacket
{
    // <字段列表>
    public String m_strStockCode;
    public byte m_bQueryType;
    public String m_strEntSerial;
    public String m_strBegDate;
    public String m_strEndDate;


    // </字段列表>

    public CmdQueryTodayTrade()
    {
        cmdType = 306;
        setIncludeAccount(true);
    }

    public void packBody(DataOutputStream dos) throws IOException
    {
        String sLocal;
        // Text fields use ' ' fill and mode 2, while dates use '0' and mode 3. Each writeString
        // width matches the width passed to padField: 8 for codes and dates, 10 for the serial.
        sLocal = padField(m_strStockCode, 8, (byte) ' ', 2); //证券代码
        StreamUtil.writeString(dos, "stkcode:", ("stkcode:").length());
        StreamUtil.writeString(dos, sLocal, 8);
        StreamUtil.writeString(dos, "#", 1);

        sLocal = padField(m_strEntSerial, 10, (byte) ' ', 2); //合同序号
        StreamUtil.writeString(dos, "ordersno:", ("ordersno:").length());
        StreamUtil.writeString(dos, sLocal, 10);
        StreamUtil.writeString(dos, "#", 1);

        sLocal = padField(m_strBegDate, 8, (byte) '0', 3); //开始日期
        StreamUtil.writeString(dos, "strdate:", ("strdate:").length());
        StreamUtil.writeString(dos, sLocal, 8);
        StreamUtil.writeString(dos, "#", 1);

        sLocal = padField(m_strEndDate, 8, (byte) '0', 3); //结束日期
        StreamUtil.writeString(dos, "enddate:", ("enddate:").length());
        StreamUtil.writeString(dos, sLocal, 8);
        StreamUtil.writeString(dos, "#", 1);

        StreamUtil.writeString(dos, "querytype:", ("querytype:").length()); //查询方式
        // The query type is sent as one unpadded raw byte.
        dos.writeByte(m_bQueryType);
        StreamUtil.writeString(dos, "#", 1);
    }

    public void unpackBody(DataInputStream dis) throws IOException
    {
        int bodyLen;
        String s;
        s = StreamUtil.readString(dis, 3, false); //记录数
        // Only 0 lets parsing continue; any other value returns before the body length is read.
        m_parseType = (short) Short.parseShort(s);
        if (m_parseType != 0)
        {
            return;
        } //系统错误
        s = StreamUtil.readString(dis, 4, false); //数据串长度
        // parseInt throws an unchecked NumberFormatException on non-digits. A zero or negative
        // length returns with nothing parsed.
        bodyLen = Integer.parseInt(s);

        if (bodyLen <= 0)
        {
            return;
        }
        byte[] bytes;
        bytes = StreamUtil.readBytes(dis, bodyLen);
        // bodyLen counts bytes, which are decoded here as UTF-8.
        String bodystr = new String(bytes, "UTF-8");
        //解析包体数据
        if ((bodystr == null) || (bodystr.length() <= 0))
        {
            return;
        }
        int n;
        // Record count comes first, then record length, the reverse of the history query. A
        // missing '|' returns, keeping the earlier fields.
        n = bodystr.indexOf('|');
        if (n < 0)
        {
            return;
        }
        h_recordNum = Integer.parseInt(bodystr.substring(0, n)); //记录条数
        n++;
        bodystr = bodystr.substring(n);
        n = bodystr.indexOf('|');
        if (n < 0)
        {
            return;
        }
        h_recordLen = Integer.parseInt(bodystr.substring(0, n)); //记录长度
        n++;
        bodystr = bodystr.substring(n);

        //解析列序号
        n = bodystr.indexOf('|');
        if (n < 0)
        {
            return;
        }
        // Fixed indices come in this order: stock code, direction, contract.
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

        // Price and count indices are present together or not at all, and a CR (0x0D) here sets
        // both to -1. Example: remainder "6|7|\r\n..." gives price 6 and count 7, while remainder
        // "\r\n..." gives -1 and -1.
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
        // Skips the rest of the header line and its CRLF; the next line holds the titles.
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

        // m_vecData is replaced only after a title line is found, so earlier returns keep its old
        // value, which is null on a fresh packet. Whatever TradeUtil.split returns for each
        // CRLF-terminated line is appended as is. Trailing text without a CRLF is dropped.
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
            m_vecData.addElement(vecData);
            n += 2;
            bodystr = bodystr.substring(n);
        }
    }

    // <本地变量>
    public short m_parseType;
    /**
     * Header counts are stored as sent and are not checked against the rows split.
     */
    public int h_recordNum;
    public int h_recordLen;
    public int m_iStkCodeIndex;
    public int m_iDirIndex;
    public int m_iContrIndex;
    public int m_iStkPriceIndex;
    public int m_iStkCountIndex;
    public Vector m_vecTitle;
    public Vector m_vecData;
    public Vector m_vecRec;
    // </本地变量>

    // <静态变量>
    public static final int ROW_NUM = 11;
    // </静态变量>
}
