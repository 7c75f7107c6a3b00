package norvevia.exch.protocol;

import com.cyvodor.stock.trade.StreamUtil;
import com.cyvodor.stock.trade.TradePacket;
import com.cyvodor.stock.trade.TradeUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * 交易登录, command 104, or 114 when the reply also carries the bank list for transfers. The account
 * fields of the header carry the fund account (custid) and the password(s) (trdpwd); the body
 * carries the department version m_bYybVer.
 * Reply body after the 3-digit status and 4-digit length, CRLF-ended lines of '|'-ended fields:
 * "isUpdate|accountCount|bankCount|", then per shareholder account "market|type|account|main|",
 * then per bank (114) "bankCode|bankName|currency|".
 */
public class CmdLogin extends TradePacket
{
    public CmdLogin(int cmd)
    {
        cmdType = cmd;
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
        String s = StreamUtil.readString(dis, 3, false);
        m_iStatus = Integer.parseInt(s);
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
        Vector lines = TradeUtil.split(bodystr, '\n');
        Vector head = TradeUtil.split(((String) lines.elementAt(0)).trim(), '|');
        m_bIsUpdate = Byte.parseByte((String) head.elementAt(0));
        m_sAccountNum = Integer.parseInt((String) head.elementAt(1));
        int banks = Integer.parseInt((String) head.elementAt(2));
        m_billnoInfoVector = new Vector();
        for (int k = 0; k < m_sAccountNum; k++)
        {
            Vector f = TradeUtil.split(((String) lines.elementAt(1 + k)).trim(), '|');
            m_billnoInfoVector.addElement(f.elementAt(0));
            m_billnoInfoVector.addElement(Byte.valueOf(((String) f.elementAt(1)).getBytes()[0]));
            m_billnoInfoVector.addElement(f.elementAt(2));
            m_billnoInfoVector.addElement(f.elementAt(3));
        }
        m_vecBankData = new Vector();
        for (int k = 0; k < banks; k++)
        {
            m_vecBankData.addElement(((String) lines.elementAt(1 + m_sAccountNum + k)).trim());
        }
    }

    // <本地变量>
    public byte[] m_bYybVer;
    public int m_iStatus;
    /** non-zero: logged in */
    public byte m_bIsUpdate;
    public int m_sAccountNum;
    /** four entries per shareholder account: market name, Byte account type, account, main flag */
    public Vector m_billnoInfoVector;
    /** "bankCode|bankName|currency|" per bank (command 114) */
    public Vector m_vecBankData;
    // </本地变量>
}
