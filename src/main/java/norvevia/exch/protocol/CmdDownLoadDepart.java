package norvevia.exch.protocol;

import com.cyvodor.stock.trade.StreamUtil;
import com.cyvodor.stock.trade.TradePacket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * 下载营业部 (command 0633, sent with actionid 0202): the departments of the broker in the URL's mid.
 * Reply body after the 3-digit status and 4-digit length: a first line "count|", then one
 * CRLF-ended line per department, "id|name|area|": area is "" or "0" for a department, otherwise
 * the line heads an area whose departments follow it.
 */
public class CmdDownLoadDepart extends TradePacket
{
    public CmdDownLoadDepart()
    {
        cmdType = 633;
        setIncludeAccount(false);
    }

    public void packBody(DataOutputStream dos) { }

    public void unpackBody(DataInputStream dis) throws IOException
    {
        String s = StreamUtil.readString(dis, 3, false);
        m_iStatus = Integer.parseInt(s);
        m_vecData = new Vector();
        if (m_iStatus != 0)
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
        m_iRecordNum = Integer.parseInt(bodystr.substring(0, n));
        n = bodystr.indexOf("\r\n");
        while (n >= 0)
        {
            bodystr = bodystr.substring(n + 2);
            n = bodystr.indexOf("\r\n");
            if (n > 0)
            {
                m_vecData.addElement(bodystr.substring(0, n));
            }
        }
    }

    // <本地变量>
    public int m_iStatus;
    public int m_iRecordNum;
    /** "id|name|area|" per department */
    public Vector m_vecData;
    // </本地变量>
}
