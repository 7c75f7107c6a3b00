/*
 * Base for trade request and reply packets: subclasses set the command type and account fields and
 * supply packBody and unpackBody, and this class wraps them with the common parts. pack writes the
 * common part as text pairs name:value separated by #, while pack1 writes it as fixed-width fields
 * with two-character length prefixes. Both read accountName and departmentId from the AppSession
 * singleton and then call packBody on the same stream. unpack checks the reply's command code and
 * response code, records any mismatch or error message in the public fields, and calls unpackBody
 * only when checks pass. The protected helpers pad, strip and format text fields for subclasses.
 */
package com.cyvodor.stock.trade;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public abstract class TradePacket
{
	/**
	 * Widths used when writing and reading fixed-width fields; pack1 and unpack take several of
	 * their field sizes from these constants.
	 */
	public static final int CID_LEN_LEN = 2;//用户代码存放的长度域（2）
	public static final int TIME_STAM_LEN = 4;//请求时间戳存放的长度域（4）
	public static final int REQ_DISTRB_NO_LEN = 8; ///"请求分发序号"存放的长度（8）
	public static final int STRING_LEN_LEN = 2;//字符串域存放的长度域（2）
	public static final int REQ_TYPE_LEN = 4;//命令码的长度（4）
	public static final int RET_CODE_LEN = 4;//应答码的长度（4）
	/**
	 * Written as the first eight characters of every pack1 request.
	 */
	public static final String DISPOSE_NUMBER = "00010001";

    public static int m_iExchTimeStamp;//交易请求发起序号

    /**
     * Returns the constant 58 regardless of packet contents.
     */
    public int GetHeadLength()
    {
        return 58;
    }
    //填充字符
    private String repeatChar(byte b,int iLen)
    {
    	// Builds the fill by repeated concatenation of the byte decoded with the default charset;
    	// an iLen of 0 or less yields "", and repeatChar('0', 3) yields "000".
    	String sRel="";
    	byte[] byteArr = new byte[1];
    	byteArr[0] = b;
    	String sChar = new String(byteArr);
    	for(int i=0;i<iLen;i++)
    	{
    		sRel+=sChar;
    	}
    	return sRel;
    }
    /**
     * 去除字符串域开头处的‘0’
     * @param strValue 要处理的字符串
     * @return 去除0后的内容
     */
    protected String stripLeadingZeros(String strValue)
    {
    	// Null or empty input gives "0". Leading zeros are dropped up to the first other
    	// character, for example "0012" gives "12". A zero that directly precedes '.' is kept, so
    	// "00.5" gives "0.5". An all-zero string such as "000" gives "0".
    	if(strValue == null)
    		return "0";

        int nLen = strValue.length();
        int nIndex = 0;
        if(nLen > 0)
        {
        	for(int i=0; i<nLen; i++)
        	{
        		if(strValue.charAt(i) != '0')
        			return strValue.substring(i);

        		nIndex++;
        		if(nIndex == nLen)
        			return "0";

        		if(strValue.charAt(nIndex) == '.')
        			return strValue.substring(i);

        		strValue.substring(nIndex);
        	}
        }
        else
        {
        	return "0";
        }
		return "0";
    }

    /**
     * 填充字符串域
     * @param strValue 要处理的字符串
     * @param nLen 域的长度
     * @param cFill 填充字符
     * @param cDirection 填充方向（2右边，3左边）
     * @return 填充后的内容
     */
    protected String padField(String strValue,int nLen,byte cFill, int cDirection)
    {

        // Null input is padded as if it were empty.
        if(strValue==null)
        	strValue = "";

        int nLenStr = 0;
        if(strValue != null)
        	nLenStr = strValue.length();

        // The fill count is nLen minus the text length, capped at zero, so longer text is returned
        // untruncated with no fill; for "12", 5, '0', 3 the fill is "000" and the result "00012".
        int nLen1 = nLen - (nLenStr > nLen ? nLen : nLenStr);
        String strm = repeatChar(cFill,nLen1);

        if(strm.indexOf("null") != -1)
        	strm = "";

        // A direction of 0 or any code other than 2 or 3 returns the text without fill.
        switch(cDirection)
        {
        case 0:
            break;
        case 2://右边填充
            strValue = strValue + strm;
            break;
        case 3://左边填充
            if(strm!=null) 
            	strValue = strm + strValue;
            break;
        default:
            break;
        }

        return strValue;
    }

    /**
     * 格式化金额域
     * @param sAmount 要处理的金额
     * @param nLenTotal 总长度
     * @param nLenDecimal 小数部分长度
     * @return 格式化好的金额
     */
    protected String formatAmount( String sAmount, int nLenTotal, int nLenDecimal)
    {
        String strValue;
        int nIndex,nIntLevel,nDecimalLevel;
        strValue = sAmount;

        // sAmount must not be null because its length is read first.
        int nLenAmount = sAmount.length();
        int nLocDecimal = sAmount.indexOf('.');

        if(nLocDecimal < 0)
	    {//整数
            // For a whole number the zero fill is the total minus the decimals, the point and the
            // digits; "123" with total 10 and 2 decimals gives 10-2-1-3=4 and "0000123.00".
            nIntLevel = nLenTotal - nLenDecimal - 1 - nLenAmount;
            if(nIntLevel >= 0)
            {
                strValue = repeatChar((byte)'0',nIntLevel) + sAmount + '.' + repeatChar((byte)'0',nLenDecimal);
            }
            else
            {
                // When the digits leave no room for the full decimals, a point and as many zeros
                // as fit are appended; "123456789" with total 10 gives "123456789.". An amount
                // already at least nLenTotal long is returned as is.
                if(nLenAmount < nLenTotal)
                {
                    if((nLenTotal-nLenAmount) == 1)
                        strValue = sAmount + '.';
                    else
                    	strValue = sAmount  + '.' + repeatChar((byte)'0', nLenTotal-nLenAmount-1);
                }
            }
	    }
	    else
	    {//浮点数
            // nIndex counts the digits after the point; nIntLevel is the zero fill left of the
            // integer part.
            nIndex = nLenAmount - nLocDecimal - 1;
            nIntLevel = nLenTotal - nLenDecimal - 1 - nLocDecimal;
            if(nIntLevel >= 0)
            {
                // Extra decimals are cut rather than rounded: "1.234", total 6, 2 decimals gives
                // substring(0,4) and "001.23"; "12.3", total 8 gives "00012.30".
                if(nIndex > nLenDecimal)
	                strValue = repeatChar((byte)'0', nIntLevel) +sAmount.substring(0,nLenAmount-nIndex+nLenDecimal);
                else
                	strValue = repeatChar((byte)'0', nIntLevel) + sAmount  + repeatChar((byte)'0', nLenDecimal - nIndex);
            }
	        else if(nLenAmount > nLenTotal)
	        	strValue = sAmount.substring(0, Math.max(nLenTotal, nLocDecimal));
	        else
	        	strValue = sAmount + repeatChar((byte)'0', nLenTotal - nLenAmount);
	    }

        return strValue;
    }

    //请求
    public String strStockMoneyBillno;//资金账号
    public String strStockTradeBillno;//交易账号
    public String strStockTradePwd;//交易密码
    public String m_strEntAccnt;//股东帐号
    public byte m_bEntAcntType = 1;//股东类型
    public byte bMarketCode;//市场代码

    public int cmdType;//命令类型

    //应答
    public int resCode;//错误码
    public boolean bIsErrMsg;//是否有错误信息
    public String m_strErrMsg;//错误信息
    public String m_strReqTypeANDResCodeErrMsg;//命令类型与应答码校验错误信息
    public boolean bIsReqTypeANDResCodeErrMsg;//命令类型与应答码是否校验错误


    public Vector m_StockBillnoInfo;

    /**
     * Writes a fixed 100-byte header in big-endian order: two marker shorts, six zero bytes, nLen
     * as an int, two zero bytes, a fixed int, two zero ints and 72 zero bytes. All fill comes from
     * the freshly zeroed cPackHead array.
     */
    public static void writeUniPackHead(DataOutputStream os, int nLen) throws IOException {
    	short sTemp = (short)0x9876;
        byte[] cPackHead = new byte[ 80 ];

        os.writeShort(sTemp);
        sTemp = 0x3000;
        os.writeShort(sTemp);
        os.write(cPackHead, 0, 6);
        os.writeInt(nLen);

        os.write(cPackHead, 0, 2);

        os.writeInt(999999999);

        os.writeInt(0);
        os.writeInt(0);

        os.write(cPackHead, 0, 72);
    }

    /**
     * Defaults to true; a subclass that clears it drops the market, account, password and
     * shareholder fields from both pack and pack1.
     */
    private boolean includeAccount = true;
    protected void setIncludeAccount(boolean includeAccount) {
        this.includeAccount = includeAccount;
    }

    /**
     * accountName and departmentId in AppSession must be non-null because their lengths are taken.
     * funcid is the command type padded to four characters, and phone_type is written as literal
     * text.
     */
    public byte[] pack(int seqNo) throws IOException
    {
    	String strTemp;
		StringBuffer sPackData = new StringBuffer();
        //写入数据到body
        ByteArrayOutputStream bs = new ByteArrayOutputStream( );
        DataOutputStream os = new DataOutputStream(bs);

		//表体由多个字段组成，各字段以"#"隔开，字段分为字段名和字段值两部分，以":"隔开。

        strTemp=TradeUtil.padLeft(4, cmdType);
		StreamUtil.writeString(os,"funcid:","funcid:".length());
		StreamUtil.writeString(os,strTemp,4);
		StreamUtil.writeString(os,"#",1);

        StreamUtil.writeString(os, "cid:", "cid:".length());
        StreamUtil.writeString(os, AppSession.getInstance().accountName, AppSession.getInstance().accountName.length());
        StreamUtil.writeString(os, "#", 1);
        StreamUtil.writeString(os, "yyb_id:", "yyb_id:".length());
        StreamUtil.writeString(os, AppSession.getInstance().departmentId, AppSession.getInstance().departmentId.length());
        StreamUtil.writeString(os, "#", 1);
        StreamUtil.writeString(os, "phone_type:", "phone_type:".length());
        StreamUtil.writeString(os, "2400", 4);
        StreamUtil.writeString(os, "#", 1);
        
        if (includeAccount) {
            StreamUtil.writeString( os, "inputtype:","inputtype:".length());
            // inputtype and market carry a raw single byte, not digit text, so their value bytes
            // are not printable characters.
            os.writeByte(bMarketCode);
            StreamUtil.writeString( os, "#",1);
            
            strTemp = TradeUtil.padLeft(2,strStockMoneyBillno==null ? 0 : strStockMoneyBillno.length());
            StreamUtil.writeString( os, "custid:", "custid:".length());
            StreamUtil.writeString(os,strStockMoneyBillno, strStockMoneyBillno==null ? 0 : strStockMoneyBillno.length());
            StreamUtil.writeString(os, "#", 1);
                
            strTemp=TradeUtil.padLeft(2, strStockTradeBillno==null ? 0 : strStockTradeBillno.length());
            StreamUtil.writeString(os, "secuid:", "secuid:".length());
            StreamUtil.writeString(os, strStockTradeBillno, strStockTradeBillno==null ? 0 : strStockTradeBillno.length());
            StreamUtil.writeString(os,"#",1);    
                 
            strTemp=TradeUtil.padLeft(2,strStockTradePwd==null ? 0 : strStockTradePwd.length());  
            StreamUtil.writeString(os,"trdpwd:","trdpwd:".length());
            StreamUtil.writeString(os,strStockTradePwd,strStockTradePwd==null ? 0 : strStockTradePwd.length());
			StreamUtil.writeString(os,"#",1);
			
            StreamUtil.writeString(os,"market:","market:".length());
			os.writeByte(m_bEntAcntType);
			StreamUtil.writeString(os,"#",1);
			
            strTemp=TradeUtil.padLeft(2,m_strEntAccnt==null ? 0 : m_strEntAccnt.length());
            StreamUtil.writeString(os,"entsecuid:","entsecuid:".length());
			StreamUtil.writeString(os,m_strEntAccnt,m_strEntAccnt==null ? 0 : m_strEntAccnt.length());
			StreamUtil.writeString(os,"#",1);
        }

        // The subclass body follows the common pairs directly, so it must add its own separators
        // in the same name:value# form.
        this.packBody( os );

        // The bytes are taken before close; the byte-array stream keeps its contents either way.
        byte[] bPackBuf= bs.toByteArray( );
        os.close();

		return(bPackBuf);
	}
	  /**
	  * 打包函数, 先写报文头再写包体
	  * @param seqNo 请求序号
	  * @throws IOException
	  */
	  public byte[] pack1(int seqNo) throws IOException
	  {
		String strTemp;
			StringBuffer sPackData = new StringBuffer();
		  //写入数据到body
	    ByteArrayOutputStream bs = new ByteArrayOutputStream( );
	    DataOutputStream os = new DataOutputStream(bs);

		// Header order is the fixed eight-character number, the four-character command type, then
		// the sequence number modulo 9999, so values from 9999 upward wrap around, for example
		// 10005 gives 6.
		StreamUtil.writeString(os,DISPOSE_NUMBER,DISPOSE_NUMBER.length());
		strTemp=TradeUtil.padLeft(4, cmdType);
		StreamUtil.writeString(os,strTemp,4);

        strTemp = TradeUtil.padLeft(4, seqNo % 9999);
		StreamUtil.writeString(os,strTemp,4);
		// The account name's length goes in a two-character field ahead of the name. Department
		// and the literal "2400" each get REQ_DISTRB_NO_LEN/2 = 4 characters, and 32 characters
		// follow for an empty string.
		StreamUtil.writeString(os, String.valueOf(AppSession.getInstance().accountName.length()), CID_LEN_LEN);//用户名称标识的长度
        StreamUtil.writeString(os, AppSession.getInstance().accountName, AppSession.getInstance().accountName.length());
        StreamUtil.writeString(os, AppSession.getInstance().departmentId, REQ_DISTRB_NO_LEN / 2);
        StreamUtil.writeString(os, "2400", REQ_DISTRB_NO_LEN / 2);
        StreamUtil.writeString(os, "", 32);
          
        if (includeAccount) {
          // 市场代码
        	os.writeByte(bMarketCode);
        	 
        	// Each account string is preceded by its length padded to two characters, and a null
        	// string is sent as length 0 with no text.
        	strTemp = TradeUtil.padLeft(2,strStockMoneyBillno==null ? 0 : strStockMoneyBillno.length());
        	StreamUtil.writeString(os,strTemp,2);
        	StreamUtil.writeString(os,strStockMoneyBillno, strStockMoneyBillno==null ? 0 : strStockMoneyBillno.length());
        	     
            strTemp=TradeUtil.padLeft(2, strStockTradeBillno==null ? 0 : strStockTradeBillno.length());
            StreamUtil.writeString(os,strTemp,2);
            StreamUtil.writeString(os,strStockTradeBillno, strStockTradeBillno==null ? 0 : strStockTradeBillno.length());
            	 
            strTemp=TradeUtil.padLeft(2,strStockTradePwd==null ? 0 : strStockTradePwd.length());  
            StreamUtil.writeString(os,strTemp,2);
            StreamUtil.writeString(os,strStockTradePwd,strStockTradePwd==null ? 0 : strStockTradePwd.length());
        	//股东类型
        	os.writeByte(m_bEntAcntType);
        				 
        	strTemp=TradeUtil.padLeft(2,m_strEntAccnt==null ? 0 : m_strEntAccnt.length());
        	StreamUtil.writeString(os,strTemp,2);
        	StreamUtil.writeString(os,m_strEntAccnt,m_strEntAccnt==null ?  0 : m_strEntAccnt.length());
        }

	    this.packBody( os );

        byte[] bPackBuf= bs.toByteArray( );
        os.close();

        return(bPackBuf);
	  }

	  /**
	   * Both pack and pack1 call this last on their stream, so subclass fields always follow the
	   * common part.
	   */
	  public abstract void packBody(DataOutputStream os) throws IOException;

	    /**
	     * 解包函数
	     * @param buf 数据包
	     * @param pos 数据包缓冲区位置指针
	     * @param size 数据包缓冲区数据区长度
	     * @throws IOException
	     */
      public void unpack(byte[] buf, int pos, int size, int cmdType)
              throws IOException
      {
          //读取包头
          DataInputStream is = new DataInputStream(new ByteArrayInputStream(buf, pos, size));

          // The first four characters are read and discarded before the four-character command
          // code.
          StreamUtil.readString(is, 4, false);
          String strReqType = StreamUtil.readString(is, REQ_TYPE_LEN, false); //命令码
          Logger.log("strReqType=" + strReqType);
          //校验命令码
          m_strReqTypeANDResCodeErrMsg=null;
          bIsReqTypeANDResCodeErrMsg=false;
          int req_type = 0;
          try {
              req_type = Integer.parseInt(strReqType);
          }
          catch (Exception e) {
              bIsReqTypeANDResCodeErrMsg=true;
              m_strReqTypeANDResCodeErrMsg=e.getMessage();
              e.printStackTrace();
              return;
          }

          // The code is compared with the field this.cmdType, not the cmdType parameter. A
          // mismatch or an unparsable code sets the flag and returns before the response code or
          // the body is read.
          if( req_type != this.cmdType )
          {
              bIsReqTypeANDResCodeErrMsg=true;
              m_strReqTypeANDResCodeErrMsg="Client命令类型校验错误";
              Logger.log("Client命令类型校验错误");
              return;
          }

          String strResult = StreamUtil.readString(is,RET_CODE_LEN,false);
          try
          {
              resCode = Integer.parseInt(strResult);
          }
          catch(Exception e)
          {
              bIsReqTypeANDResCodeErrMsg=true;
              m_strReqTypeANDResCodeErrMsg="Client应答码校验错误";
              e.printStackTrace();
              return;
          }
          // Thirty-two characters after the response code are skipped without being checked.
          StreamUtil.readString(is, 32, false); //版本号
          // The error fields are reset here, so they describe only the current reply.
          m_strErrMsg = null;
          bIsErrMsg=false;
          // A non-zero response code takes the message from all remaining bytes except the last
          // 16. For most commands this sets bIsErrMsg and stops. For command 206 bIsErrMsg stays
          // false, and unpackBody still runs on what is left.
          if(resCode != 0)
          {
              m_strErrMsg = StreamUtil.readString(is, is.available() - 16, true);
              if (this.cmdType != 206)
              {
                      bIsErrMsg = true;
                  return;
              }
          }
          unpackBody(is);
          is.close();
      }

		/**
		 * Called only after both code checks pass; it reads from the current stream position, just
		 * after the fixed header fields.
		 */
		public abstract void unpackBody(DataInputStream is) throws IOException;
}
