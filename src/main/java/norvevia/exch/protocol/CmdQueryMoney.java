/*
 * Sends command 302 with an empty request body and parses the reply into a title row and data
 * rows. unpackBody reads a 3-character status and a 4-character byte length, then stores the two
 * header counts. It skips the rest of the header line and splits the title and each
 * CRLF-terminated line on '|'. Unlike the other query replies, no column indices are read.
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
 * 查询资金
 */

public class CmdQueryMoney extends TradePacket
{
    public CmdQueryMoney()
    {
        cmdType = 302;
        setIncludeAccount(true);
    }

    /**
     * The request carries no body fields of its own.
     */
    public void packBody(DataOutputStream dos) { }

    public void unpackBody(DataInputStream dis) throws IOException
    {
        int bodyLen;
        String s;
        s = StreamUtil.readString(dis, 3, false); //记录数目
        // Parsed as an int and reused. Only 0 lets parsing continue, and from then on it is
        // incremented once per stored row, so after a full parse it equals m_vecData.size().
        // Example: three CRLF-terminated rows take it from 0 to 3.
        m_iRecordNum = Integer.parseInt(s);

        if (m_iRecordNum != 0)
        {
            return;
        }
        s = StreamUtil.readString(dis, 4, false); //数据长度
        bodyLen = Integer.parseInt(s);
        // A zero or negative length returns with nothing parsed.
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
        // Record count comes first, then record length, each cut off just past its '|'. A missing
        // '|' returns, keeping the earlier fields.
        n = bodystr.indexOf('|');
        if (n < 0)
        {
            return;
        }
        h_recordNum = Integer.parseInt(bodystr.substring(0, n));
        n++;
        bodystr = bodystr.substring(n);
        n = bodystr.indexOf('|');
        if (n < 0)
        {
            return;
        }
        h_recordLen = Integer.parseInt(bodystr.substring(0, n));
        n++;
        bodystr = bodystr.substring(n);

        //解析标题
        n = bodystr.indexOf("\r\n");
        if (n < 0)
        {
            return;
        }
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

        // Each CRLF-terminated line after the title becomes one Vector. Text after the last CRLF
        // is dropped, and an earlier return keeps the old m_vecData.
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
            m_iRecordNum++;

            bodystr = bodystr.substring(n);
        }
    }

    // <本地变量>
    public int m_iRecordNum; //记录条数
    public int h_recordNum;
    public int h_recordLen;
    public Vector m_vecTitle;
    public Vector m_vecData;
    public Vector m_vecRec;
    // </本地变量>
}
