/*
 * Sends command 303 with a query type and stock code, and parses the reply into six column
 * indices, a title row and data rows. packBody writes the query type first as one raw byte, then
 * the stock code from padField at width 8. Each field sits behind its label and ends in '#'.
 * unpackBody reads a 3-character status and a 4-character byte length. It then walks the UTF-8
 * body by cutting it just past each '|' or CRLF, leaving the results in public fields.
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
 * 查询卖出数量
 */

public class CmdQuerySellCount extends TradePacket
{
    // <字段列表>
    public byte m_bQueryType;
    public String m_strStockCode;

    // </字段列表>

    public CmdQuerySellCount()
    {
        cmdType = 303;
        // Must stay as long as IND_NUM (6). The index loop writes m_iIndex[0] through
        // m_iIndex[IND_NUM-1], so a shorter array throws ArrayIndexOutOfBoundsException.
        m_iIndex = new int[6];
        setIncludeAccount(true);
    }

    public void packBody(DataOutputStream dos) throws IOException
    {
        String sLocal;
        StreamUtil.writeString(dos, "querytype:", ("querytype:").length()); //查询方式
        dos.writeByte(m_bQueryType);
        StreamUtil.writeString(dos, "#", 1);

        // The stock code uses ' ' fill and mode 2, written with the same width of 8 given to
        // padField.
        sLocal = padField(m_strStockCode, 8, (byte) ' ', 2); //证券代码
        StreamUtil.writeString(dos, "stkcode:", ("stkcode:").length());
        StreamUtil.writeString(dos, sLocal, 8);
        StreamUtil.writeString(dos, "#", 1);
    }

    public void unpackBody(DataInputStream dis) throws IOException
    {
        int bodyLen;
        String s;
        s = StreamUtil.readString(dis, 3, false); //记录数目
        // Only 0 lets parsing go on; any other value returns with the body unread and result
        // fields unchanged.
        m_sRecordNum = (short) Short.parseShort(s);
        if (m_sRecordNum != 0)
        {
            return;
        }

        s = StreamUtil.readString(dis, 4, false); //数据长度
        bodyLen = Integer.parseInt(s);
        // A non-numeric length throws an unchecked NumberFormatException. A zero or negative
        // length returns with nothing parsed.
        if (bodyLen <= 0)
        {
            return;
        }
        byte[] bytes;
        bytes = StreamUtil.readBytes(dis, bodyLen);
        String bodystr = new String(bytes, "UTF-8");
        //解析包体数据
        if ((bodystr == null) || (bodystr.length() <= 0))
        {
            return;
        }
        int n;
        n = bodystr.indexOf('|');
        if (n < 0)
        {
            return;
        }
        // This reply lists record length before record count. A missing '|' returns, keeping the
        // earlier fields.
        h_recordLen = Integer.parseInt(bodystr.substring(0, n));
        n++;
        bodystr = bodystr.substring(n);
        n = bodystr.indexOf('|');
        if (n < 0)
        {
            return;
        }
        h_recordNum = Integer.parseInt(bodystr.substring(0, n));
        n++;
        bodystr = bodystr.substring(n);

        //解析列序号
        for (int i = 0; i < IND_NUM; i++)
        {
            // Reads six column indices with no optional ones, so the search for the end of the
            // header line starts right after the sixth '|'.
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
        //解析标题
        n = bodystr.indexOf("\r\n");
        if (n < 0)
        {
            return;
        }
        // Skips to the end of the header line; the next CRLF-terminated line is the title row.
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

        // Each following CRLF-terminated line becomes one Vector split on '|', and trailing text
        // without a CRLF is dropped. Earlier returns leave m_vecData as it was, which is null on a
        // fresh packet.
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
    public Vector m_vecTitle;
    public Vector m_vecData;
    public short m_sRecordNum; //记录条数
    public int h_recordNum;
    public int h_recordLen;
    // </本地变量>

    // <静态变量>
    private static final int IND_NUM = 6; //列序号数目
    // </静态变量>
}
