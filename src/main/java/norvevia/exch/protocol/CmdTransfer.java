package norvevia.exch.protocol;

import com.cyvodor.stock.trade.StreamUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 银证转账 (command 0206): moves money between the bank account of bankcode and the fund account,
 * trftype '1' bank to broker, '2' broker to bank. Body: trftype (1 raw byte), bankcode, moneytype
 * (currency code), bankpwd, fundpwd (broker to bank only), amount (13 characters, 2 decimals).
 * Reply body after the 3-digit status and 4-digit length: "serialNo|message|". A refused transfer
 * comes back with a non-zero result and the reason (TradePacket.unpack then still calls unpackBody
 * for this command, which has nothing more to read).
 */
public class CmdTransfer extends CmdSerialAnswer
{
    public static final byte BANK_TO_BROKER = '1';
    public static final byte BROKER_TO_BANK = '2';

    // <字段列表>
    public byte m_bTransferType = BANK_TO_BROKER;
    public String m_strBankCode;
    public String m_strMoneyType;
    public String m_strBankPwd;
    public String m_strFundPwd;
    public String m_strAmount;
    // </字段列表>

    public CmdTransfer()
    {
        cmdType = 206;
        setIncludeAccount(true);
    }

    public void packBody(DataOutputStream dos) throws IOException
    {
        StreamUtil.writeString(dos, "trftype:", "trftype:".length());
        dos.writeByte(m_bTransferType);
        StreamUtil.writeString(dos, "#", 1);

        writeField(dos, "bankcode:", m_strBankCode);
        writeField(dos, "moneytype:", m_strMoneyType);
        writeField(dos, "bankpwd:", m_strBankPwd);
        writeField(dos, "fundpwd:", m_strFundPwd);
        writeField(dos, "amount:", formatAmount(m_strAmount, 13, 2));
    }

    private static void writeField(DataOutputStream dos, String name, String value) throws IOException
    {
        StreamUtil.writeString(dos, name, name.length());
        StreamUtil.writeString(dos, value, value == null ? 0 : value.length());
        StreamUtil.writeString(dos, "#", 1);
    }

    public void unpackBody(DataInputStream dis) throws IOException
    {
        if (resCode != 0)
        {
            return;
        }
        m_strSerial = unpackSerial(dis);
    }

    // <本地变量>
    /** 转账流水号 */
    public String m_strSerial;
    // </本地变量>
}
