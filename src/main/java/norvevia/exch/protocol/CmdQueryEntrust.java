/*
 * Sends command 305 with filters for stock code, contract serial, date range and query type, and
 * parses the reply into column indices, a title row and data rows. packBody writes each filter as
 * a "key:" label, a fixed-width value and a "#" terminator. unpackBody reads a 3-character status
 * and a 4-character body length. It then walks the UTF-8 body by repeatedly cutting the string
 * just past each '|' or CRLF. All results stay in public fields, which the caller reads after
 * unpackBody returns.
 */
package norvevia.exch.protocol;

import com.cyvodor.stock.trade.Logger;
import com.cyvodor.stock.trade.TradePacket;
import com.cyvodor.stock.trade.StreamUtil;
import com.cyvodor.stock.trade.TradeUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * 查询委托
 */

public class CmdQueryEntrust extends TradePacket
{
    // <字段列表>
    public String m_strStockCode;
    public String m_strEntSerial;
    public String m_strBegDate;
    public String m_strEndDate;
    public byte m_bQueryType;


    // </字段列表>

    public CmdQueryEntrust()
    {
        cmdType = 305;
        // Sized to match IND_NUM (4). The index loop in unpackBody writes m_iIndex[0] through
        // m_iIndex[IND_NUM-1], so the two must change together; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        m_iIndex = new int[4];
        setIncludeAccount(true);
    }

    public void packBody(DataOutputStream dos) throws IOException
    {
        String sLocal;
        // Every field is sent as label, then the value from padField, then '#'. The width given to
        // writeString is the same width passed to padField: 8 for codes and dates, 10 for the
        // serial.
        sLocal = padField(m_strStockCode, 8, (byte) ' ', 2); //证券代码
        StreamUtil.writeString(dos, "stkcode:", ("stkcode:").length());
        StreamUtil.writeString(dos, sLocal, 8);
        StreamUtil.writeString(dos, "#", 1);

        sLocal = padField(m_strEntSerial, 10, (byte) ' ', 2); //合同序号
        StreamUtil.writeString(dos, "ordersno:", ("ordersno:").length());
        StreamUtil.writeString(dos, sLocal, 10);
        StreamUtil.writeString(dos, "#", 1);

        // Dates use '0' as the fill byte and mode 3, while the text fields above use ' ' and mode
        // 2; the resulting value is also logged.
        sLocal = padField(m_strBegDate, 8, (byte) '0', 3); //开始日期
        Logger.log("this.m_strBegDate:" + sLocal);
        StreamUtil.writeString(dos, "strdate:", ("strdate:").length());
        StreamUtil.writeString(dos, sLocal, 8);
        StreamUtil.writeString(dos, "#", 1);

        sLocal = padField(m_strEndDate, 8, (byte) '0', 3); //结束日期
        Logger.log("this.m_strEndDate:" + sLocal);
        StreamUtil.writeString(dos, "enddate:", ("enddate:").length());
        StreamUtil.writeString(dos, sLocal, 8);
        StreamUtil.writeString(dos, "#", 1);

        StreamUtil.writeString(dos, "querytype:", ("querytype:").length()); //查询方式
        // The query type goes out as one raw byte with no padding, between its label and '#'.
        dos.writeByte(m_bQueryType);
        StreamUtil.writeString(dos, "#", 1);
    }

    public void unpackBody(DataInputStream dis) throws IOException
    {
        int bodyLen;
        String s;
        // Only a value of 0 lets parsing go on. Any other value returns with the body unread and
        // every result field left as it was.
        s = StreamUtil.readString(dis, 3, false); //记录数目
        m_sRecordNum = (short) Short.parseShort(s);
        if (m_sRecordNum != 0)
        {
            return;
        }
        s = StreamUtil.readString(dis, 4, false); //数据长度
        // A non-numeric length makes Integer.parseInt throw NumberFormatException, which is
        // unchecked and leaves this method. A zero or negative length returns with nothing parsed.
        bodyLen = Integer.parseInt(s);
        if (bodyLen <= 0)
        {
            return;
        }
        byte[] bytes;
        bytes = StreamUtil.readBytes(dis, bodyLen);
        // bodyLen counts bytes, not characters, since exactly that many bytes are read and then
        // decoded as UTF-8.
        String bodystr = new String(bytes, "UTF-8");
        //解析包体数据
        if ((bodystr == null) || (bodystr.length() <= 0))
        {
            return;
        }
        int n;
        // Each header value is found at the next '|', parsed from the text before it, and cut off
        // just past it. A missing '|' returns, keeping the fields parsed so far. Here the record
        // count comes before the record length.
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
        for (int i = 0; i < IND_NUM; i++)
        {
            // Reads the IND_NUM fixed column indices into m_iIndex in order.
            n = bodystr.indexOf('|');
            if (n < 0)
            {
                return;
            }
            s = bodystr.substring(0, n);
            m_iIndex[i] = Integer.parseInt(s);
            n++;
            bodystr = bodystr.substring(n);
        }
        // Two more indices are optional. A CR (0x0D) right after the fixed indices means both are
        // absent and set to -1; a CR after the first means only the status index is absent.
        // Example: remainder "4|5|\r\n..." gives stock-account index 4 and status index 5, while
        // remainder "\r\n..." gives -1 for both.
        if (bodystr.charAt(0) == 0x0D)
        {
            m_iStockAccntIndex = -1;
            m_iStatusIndex = -1;
        }
        else
        {
            n = bodystr.indexOf('|');
            if (n < 0)
            {
                return;
            }
            s = bodystr.substring(0, n);
            m_iStockAccntIndex = Integer.parseInt(s);
            n++;
            bodystr = bodystr.substring(n);
            if (bodystr.charAt(0) == 0x0D)
            {
                m_iStatusIndex = -1;
            }
            else
            {
                n = bodystr.indexOf('|');
                if (n < 0)
                {
                    return;
                }
                s = bodystr.substring(0, n);
                m_iStatusIndex = Integer.parseInt(s);
                n++;
                bodystr = bodystr.substring(n);
            }
        }
        //解析标题
        n = bodystr.indexOf("\r\n");
        if (n < 0)
        {
            return;
        }
        // Skips the rest of the header line up to and including its CRLF; the line after it holds
        // the column titles.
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

        // m_vecData is replaced only once a title line is found, so earlier returns keep its old
        // value, which is null on a fresh packet. Each CRLF-terminated line becomes one Vector of
        // fields split on '|'. Text after the last CRLF is dropped.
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
    public int[] m_iIndex;
    public int m_iStockAccntIndex;
    public int m_iStatusIndex;
    public Vector m_vecTitle;
    public Vector m_vecData;
    public Vector m_vecRec;
    /**
     * Holds the 3-character value read first by unpackBody; rows are parsed only when it is 0.
     */
    public short m_sRecordNum; //记录数目
    /**
     * Header counts are stored as sent and are not checked against the rows actually split into
     * m_vecData.
     */
    public int h_recordNum;
    public int h_recordLen;
    // </本地变量>

    // <静态变量>
    public static final int ROW_NUM = 14;
    private static final int IND_NUM = 4; //列序号数目
    // </静态变量>
}
