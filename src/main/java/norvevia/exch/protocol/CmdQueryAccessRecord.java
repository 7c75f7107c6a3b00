package norvevia.exch.protocol;

import com.cyvodor.stock.trade.AppConstants;
import com.cyvodor.stock.trade.StreamUtil;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 访问记录 (command 0309): the fund account's uses of mobile trading (logins, orders, cancels,
 * transfers), newest first. Body: channel, optype and counter (1 raw byte each; channel and optype
 * 0 = all, counter = the counter type). The reply as CmdQueryRecords reads it, the title line
 * the time, then AppConstants.tradeColumnTitles.
 */
public class CmdQueryAccessRecord extends CmdQueryRecords
{
    // <字段列表>
    public byte m_bChannel = AppConstants.channelTypeDefault;
    public byte m_bOperation = AppConstants.operationTypeDefault;
    public byte m_bCounter = AppConstants.counterTypeCode;
    // </字段列表>

    public CmdQueryAccessRecord()
    {
        cmdType = 309;
        setIncludeAccount(true);
    }

    public void packBody(DataOutputStream dos) throws IOException
    {
        StreamUtil.writeString(dos, "channel:", "channel:".length());
        dos.writeByte(m_bChannel);
        StreamUtil.writeString(dos, "#", 1);
        StreamUtil.writeString(dos, "optype:", "optype:".length());
        dos.writeByte(m_bOperation);
        StreamUtil.writeString(dos, "#", 1);
        StreamUtil.writeString(dos, "counter:", "counter:".length());
        dos.writeByte(m_bCounter);
        StreamUtil.writeString(dos, "#", 1);
    }
}
