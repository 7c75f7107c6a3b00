package norvevia.exch.protocol;

import com.cyvodor.stock.trade.StreamUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 委托下单 (command 0201): a buy (bsflag '1') or sell (bsflag '2') limit order for the shareholder
 * account of the header (market, entsecuid). Body: bsflag (1 raw byte), stkcode (8, space-padded
 * right), price (10 characters, 3 decimals), qty (10, zero-padded left).
 * Reply body after the 3-digit status and 4-digit length: "contractNo|message|".
 */
public class CmdEntrust extends CmdSerialAnswer
{
    public static final byte BUY = '1';
    public static final byte SELL = '2';

    // <字段列表>
    public byte m_bDirection = BUY;
    public String m_strStockCode;
    public String m_strPrice;
    public String m_strCount;
    // </字段列表>

    public CmdEntrust()
    {
        cmdType = 201;
        setIncludeAccount(true);
    }

    public void packBody(DataOutputStream dos) throws IOException
    {
        StreamUtil.writeString(dos, "bsflag:", "bsflag:".length());
        dos.writeByte(m_bDirection);
        StreamUtil.writeString(dos, "#", 1);

        String sLocal = padField(m_strStockCode, 8, (byte) ' ', 2); //证券代码
        StreamUtil.writeString(dos, "stkcode:", "stkcode:".length());
        StreamUtil.writeString(dos, sLocal, 8);
        StreamUtil.writeString(dos, "#", 1);

        sLocal = formatAmount(m_strPrice, 10, 3); //委托价格
        StreamUtil.writeString(dos, "price:", "price:".length());
        StreamUtil.writeString(dos, sLocal, sLocal.length());
        StreamUtil.writeString(dos, "#", 1);

        sLocal = padField(m_strCount, 10, (byte) '0', 3); //委托数量
        StreamUtil.writeString(dos, "qty:", "qty:".length());
        StreamUtil.writeString(dos, sLocal, 10);
        StreamUtil.writeString(dos, "#", 1);
    }

    public void unpackBody(DataInputStream dis) throws IOException
    {
        m_strEntSerial = unpackSerial(dis);
    }

    // <本地变量>
    /** 合同序号 */
    public String m_strEntSerial;
    // </本地变量>
}
