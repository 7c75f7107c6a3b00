/*
 * Holds plain mutable state for one trading session and one query or order: login flags, broker
 * and account identity, paging and retry counters, the token, and order fields such as security
 * code, entrust type and order number. It has no constructor and no validation, so ints start at
 * 0, booleans at false and strings at null until a setter runs. Each setter stores exactly what it
 * is given, and the matching getter returns it. The object holds values but does not coordinate
 * them; callers decide which fields are meaningful for a given request.
 */
package com.cyvodor.stock.trade;

/**
 * Every field has both a getter and a setter, and no method reads or changes any field other than
 * its own.
 */
public class TradeInfo {
	private int sessionId; ///< 会话ID
	private boolean loggedIn; ///< 是否登录
	private boolean readOnly; ///< 是否是只读模式
	private int accNameViewType; ///< 查看姓名模式
	private String brokerId; ///< 经纪商ID
	private String brokerName; ///< 券商名称
	private String accType; ///< 帐户类型
	private String accName; ///< 用户名称
	private String accNumber; ///< 用户帐户
	private String loginTime; ///< 登录时间
	private int maxRecords; ///< 最大记录条数
	
	/**
	 * These four counters are independent; nothing here keeps recordCount, count, index and offset
	 * consistent with one another or with maxRecords.
	 */
	private int recordCount; ///< 记录数
	private int count; ///< 数量
	private int index; ///< 记录索引
	private int offset; ///< 记录偏移量
	
	/**
	 * Stored as given; a zero or negative value is accepted unchanged.
	 */
	private int timeout; ///< 超时时间
	
	private int retryCount; ///< 重试次数
	
	private String token; ///< 令牌
	private int status; ///< 委托状态
	
	
	private String secuCode; ///< 证券代码
	
	private String remark; ///< 备注
	private int entrustType; ///< 交易类别：买入、卖出...
	private String orderNo; ///< 委托编号
	/**
	 * Kept as a byte, so a value passed in from an int must already fit in the byte range.
	 */
	private byte   flag;    ///< 备查查询方式
	private int    seqNo;   ///< 记录ID
	
	private String departmentId; ///< 部门ID
	/**
	 * Paging state is kept apart from index and offset, and no method derives one from the other.
	 */
	private int pageNo; ///< 分页编号
	
	public boolean isReadOnly() {
		return readOnly;
	}
	
	public int getPageNo() {
		return pageNo;
	}
	
	
	public void setFlag(byte flag) {
		this.flag = flag;
	}
	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
	public void setSecuCode(String secuCode) {
		this.secuCode = secuCode;
	}
	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}
	public int getSessionId() {
		return sessionId;
	}
	public void setSessionId(int sessionId) {
		this.sessionId = sessionId;
	}
	
	public void setAccName(String accName) {
		this.accName = accName;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public String getSecuCode() {
		return secuCode;
	}


	public void setEntrustType(int entrustType) {
		this.entrustType = entrustType;
	}

	public void setBrokerId(String brokerId) {
		this.brokerId = brokerId;
	}
	
	public String getAccName() {
		return accName;
	}
	
	public void setMaxRecords(int maxRecords) {
		this.maxRecords = maxRecords;
	}
	
	public void setBrokerName(String brokerName) {
		this.brokerName = brokerName;
	}

	public int getEntrustType() {
		return entrustType;
	}

	public void setAccNameViewType(int accNameViewType) {
		this.accNameViewType = accNameViewType;
	}
	
	public void setAccType(String accType) {
		this.accType = accType;
	}
	
	public int getMaxRecords() {
		return maxRecords;
	}
	
	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}
	
	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}
	
	public String getBrokerId() {
		return brokerId;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}
	
	public String getBrokerName() {
		return brokerName;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	public void setAccNumber(String accNumber) {
		this.accNumber = accNumber;
	}
	
	public String getAccType() {
		return accType;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public int getAccNameViewType() {
		return accNameViewType;
	}
	
	public void setOffset(int offset) {
		this.offset = offset;
	}
	
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	
	public String getDepartmentId() {
		return departmentId;
	}
	
	public void setSeqNo(int seqNo) {
		this.seqNo = seqNo;
	}
	
	public void setToken(String token) {
		this.token = token;
	}
	
	public String getLoginTime() {
		return loginTime;
	}
	
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	
	public String getAccNumber() {
		return accNumber;
	}
	
	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}
	
	public int getRecordCount() {
		return recordCount;
	}
	
	public int getStatus() {
		return status;
	}
	
	
	public int getCount() {
		return count;
	}
	
	public int getIndex() {
		return index;
	}
	
	public int getOffset() {
		return offset;
	}

	public String getRemark() {
		return remark;
	}
	
	public String getOrderNo() {
		return orderNo;
	}

	@Override
	public String toString() {
		// Prints only broker, account, login time, department and name-view fields; token, order,
		// paging and status values are left out of the text.
		return "TradeInfo [brokerId=" + brokerId + ", brokerName=" + brokerName
				+ ", accType=" + accType + ", accNumber=" + accNumber
				+ ", loginTime=" + loginTime + ", departmentId=" + departmentId
				+ ", accNameViewType=" + accNameViewType + "]";
	}
	
	public int getSeqNo() {
		return seqNo;
	}
	
	public byte getFlag() {
		return flag;
	}
	
	public int getTimeout() {
		return timeout;
	}
	
	public String getToken() {
		return token;
	}
	
	public int getRetryCount() {
		return retryCount;
	}
	
	/**
	 * False until setLoggedIn(true) is called, because the field defaults to false.
	 */
	public boolean isLoggedIn() {
		return loggedIn;
	}
}
