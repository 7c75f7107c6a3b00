package norvevia.exch.protocol;

import com.cyvodor.stock.trade.StreamUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 撤单 (command 0202): cancels today's entrust with the contract number ordersno, of the stock
 * stkcode, for the shareholder account of the header. Body: stkcode (8), ordersno (10), both
 * space-padded right. Reply body after the 3-digit status and 4-digit length: "contractNo|message|".
 */
public class CmdCancelEntrust extends CmdSerialAnswer
{
    // <字段列表>
    public String m_strStockCode;
    public String m_strEntSerial;
    // </字段列表>

    public CmdCancelEntrust()
    {
        cmdType = 202;
        setIncludeAccount(true);
    }

    public void packBody(DataOutputStream dos) throws IOException
    {
        String sLocal = padField(m_strStockCode, 8, (byte) ' ', 2); //证券代码
        StreamUtil.writeString(dos, "stkcode:", "stkcode:".length());
        StreamUtil.writeString(dos, sLocal, 8);
        StreamUtil.writeString(dos, "#", 1);

        sLocal = padField(m_strEntSerial, 10, (byte) ' ', 2); //合同序号
        StreamUtil.writeString(dos, "ordersno:", "ordersno:".length());
        StreamUtil.writeString(dos, sLocal, 10);
        StreamUtil.writeString(dos, "#", 1);
    }

    public void unpackBody(DataInputStream dis) throws IOException
    {
        m_strCancelSerial = unpackSerial(dis);
    }

    // <本地变量>
    public String m_strCancelSerial;
    // </本地变量>
}
