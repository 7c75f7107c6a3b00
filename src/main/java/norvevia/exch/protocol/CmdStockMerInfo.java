/*
 * Builds the request for one broker's settings and turns the reply into public fields. The
 * constructor fixes command 632. packBody writes "merid:", merId and "#". unpackBody reads the
 * 3-digit status, stops unless it is 0, then reads the 4-digit length and the UTF-8 body, splits
 * it on '|' and assigns the fields strictly by position. A caller sets merId before packing and
 * reads the m_ fields after unpacking.
 */
package norvevia.exch.protocol;

import com.cyvodor.stock.trade.Logger;
import com.cyvodor.stock.trade.StreamUtil;
import com.cyvodor.stock.trade.TradePacket;
import com.cyvodor.stock.trade.TradeUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * 券商信息 (command 0632, sent with actionid 0201): the settings of the broker merId.
 * Reply body after the 3-digit status and 4-digit length: one UTF-8 line of '|'-ended fields in the
 * order of the fields below; the account type list is ','-separated.
 */
public class CmdStockMerInfo extends TradePacket
{
    public CmdStockMerInfo()
    {
        cmdType = 632;
        setIncludeAccount(false);
    }

    public void packBody(DataOutputStream dos) throws IOException
    {
        StreamUtil.writeString(dos, "merid:", "merid:".length());
        // A null merId is passed with length 0 instead of calling length() on null.
        StreamUtil.writeString(dos, merId, merId == null ? 0 : merId.length());
        StreamUtil.writeString(dos, "#", 1);
    }

    public void unpackBody(DataInputStream dis) throws IOException
    {
        String s = StreamUtil.readString(dis, 3, false);
        m_iStatus = Integer.parseInt(s);
        // On a non-zero status nothing more is read, so every reply field keeps its default (0,
        // false or null).
        if (m_iStatus != 0)
        {
            return;
        }
        int bodyLen = Integer.parseInt(StreamUtil.readString(dis, 4, false));
        // A length of zero or less also leaves every reply field at its default.
        if (bodyLen <= 0)
        {
            return;
        }
        String bodystr = new String(StreamUtil.readBytes(dis, bodyLen), "UTF-8");
        Vector f = TradeUtil.split(bodystr.trim(), '|');
        // The index i walks the fields in their fixed order. A short reply makes elementAt throw,
        // and a non-number makes a parse throw. Either way the fields already set keep their
        // values and the later ones stay at their defaults.
        try
        {
            int i = 0;
            m_isDepart = Integer.parseInt((String) f.elementAt(i++));
            m_isArea = Integer.parseInt((String) f.elementAt(i++));
            m_isAccType = Integer.parseInt((String) f.elementAt(i++));
            m_deaultAccType = Byte.parseByte((String) f.elementAt(i++));
            m_isLoginType = Integer.parseInt((String) f.elementAt(i++));
            m_deaultLoginType = Integer.parseInt((String) f.elementAt(i++));
            m_isImsi = Integer.parseInt((String) f.elementAt(i++));
            // The list starts empty, so an empty account type field gives an empty list rather
            // than a split of an empty string.
            m_AccTypeList = new Vector();
            String types = (String) f.elementAt(i++);
            if (types.length() > 0)
                m_AccTypeList = TradeUtil.split(types, ',');
            m_merKeyData = (String) f.elementAt(i++);
            m_merName = (String) f.elementAt(i++);
            m_merId = (String) f.elementAt(i++);
            m_telephoneList = (String) f.elementAt(i++);
            m_addInfoData = (String) f.elementAt(i++);
            m_isTranfer = Integer.parseInt((String) f.elementAt(i++));
            m_isLoginInfo = Integer.parseInt((String) f.elementAt(i++));
            m_choicePWD = Integer.parseInt((String) f.elementAt(i++));
            m_choicePW = Integer.parseInt((String) f.elementAt(i++));
            // parseBoolean gives true only for "true" in any case, so a field such as "1" reads as
            // false.
            m_isSign = Boolean.parseBoolean((String) f.elementAt(i++));
            m_isElectronicSign = Boolean.parseBoolean((String) f.elementAt(i++));
            signPrompt = (String) f.elementAt(i++);
            ElectronicSignPrompt = (String) f.elementAt(i++);
            ElectronicTreaty = (String) f.elementAt(i++);
        }
        catch (Exception e)
        {
            // The failure is only logged, so a caller sees m_iStatus 0 with the reply only partly
            // filled.
            Logger.log("---cmd-StockMerInfo--unpackBody=" + e);
        }
    }

    // <本地变量>
    public String merId;
    /**
     * merId above is the request's input. The fields from here on come from the reply, and
     * m_iStatus 0 means they were parsed.
     */
    public int m_iStatus;
    public int m_isDepart;
    public int m_isArea;
    public int m_isAccType;
    public byte m_deaultAccType;
    public int m_isLoginType;
    public int m_deaultLoginType;
    public int m_isImsi;
    public Vector m_AccTypeList;
    public String m_merKeyData;
    public String m_merName;
    public String m_merId;
    public String m_telephoneList;
    public String m_addInfoData;
    public int m_isTranfer;
    public int m_isLoginInfo;
    public int m_choicePWD;
    public int m_choicePW;
    public boolean m_isSign;
    public boolean m_isElectronicSign;
    public String signPrompt;
    public String ElectronicSignPrompt;
    public String ElectronicTreaty;
    // </本地变量>
}
