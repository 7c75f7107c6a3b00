package norvevia.exch.protocol;

import com.cyvodor.stock.trade.TradePacket;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * 买卖行情: the quote of one stock for the order screens. It is not sent to the trade server:
 * ExchMediator.sendQuote asks the quote host and fills the fields from its XML reply.
 */
public class CmdQueryBuyQuot extends TradePacket
{
    public CmdQueryBuyQuot()
    {
        setIncludeAccount(false);
    }

    public void packBody(DataOutputStream dos) { }

    public void unpackBody(DataInputStream dis) { }

    // <本地变量>
    public String m_strStockCode;
    public String m_strStockName;
    /** price, the five bid and ask levels and the other quote fields, in ExchMediator's order */
    public String[] m_strData = new String[27];
    // </本地变量>
}
