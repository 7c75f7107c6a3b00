package norvevia.exch.protocol;

import com.cyvodor.stock.trade.StreamUtil;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 转账记录 (command 0308): the bank transfers of the fund account between strdate and enddate
 * (yyyyMMdd, 8 zero-padded; zeros = no bound). The reply as CmdQueryRecords reads it, a title
 * line of '|'-ended fields.
 */
public class CmdQueryTransfer extends CmdQueryRecords
{
    // <字段列表>
    public String m_strBegDate;
    public String m_strEndDate;
    // </字段列表>

    public CmdQueryTransfer()
    {
        cmdType = 308;
        setIncludeAccount(true);
    }

    public void packBody(DataOutputStream dos) throws IOException
    {
        String sLocal = padField(m_strBegDate, 8, (byte) '0', 3); //开始日期
        StreamUtil.writeString(dos, "strdate:", "strdate:".length());
        StreamUtil.writeString(dos, sLocal, 8);
        StreamUtil.writeString(dos, "#", 1);

        sLocal = padField(m_strEndDate, 8, (byte) '0', 3); //结束日期
        StreamUtil.writeString(dos, "enddate:", "enddate:".length());
        StreamUtil.writeString(dos, sLocal, 8);
        StreamUtil.writeString(dos, "#", 1);
    }
}
