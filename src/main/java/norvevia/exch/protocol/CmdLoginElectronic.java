package norvevia.exch.protocol;

import com.cyvodor.stock.trade.StreamUtil;
import com.cyvodor.stock.trade.TradePacket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 电子签约 (command 0116): signs the mobile-trading agreement for the account in the header, after
 * the user agreed to it. Reply body after the 3-digit status and 4-digit length: the UTF-8 answer
 * text.
 */
public class CmdLoginElectronic extends TradePacket
{
    public CmdLoginElectronic()
    {
        cmdType = 116;
        setIncludeAccount(true);
    }

    public void packBody(DataOutputStream dos) throws IOException
    {
        StreamUtil.writeString(dos, "yybver:", "yybver:".length());
        if (m_bYybVer != null)
            dos.write(m_bYybVer);
        StreamUtil.writeString(dos, "#", 1);
    }

    public void unpackBody(DataInputStream dis) throws IOException
    {
        m_iStatus = Integer.parseInt(StreamUtil.readString(dis, 3, false));
        if (m_iStatus != 0)
        {
            return;
        }
        int bodyLen = Integer.parseInt(StreamUtil.readString(dis, 4, false));
        if (bodyLen > 0)
        {
            m_strAnswer = new String(StreamUtil.readBytes(dis, bodyLen), "UTF-8");
        }
    }

    // <本地变量>
    public byte[] m_bYybVer;
    public int m_iStatus;
    public String m_strAnswer;
    // </本地变量>
}
