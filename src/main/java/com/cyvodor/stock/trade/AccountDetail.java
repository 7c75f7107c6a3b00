/*
 * Holds one trading account's login profile as plain mutable fields, with a getter and a setter
 * per value and no logic between them. No setter validates or copies: each stores its argument as
 * given, so null strings and any int value come back unchanged, and fields never set read as null,
 * false or 0. The field names match the columns of the record table that TradeRecordStore writes,
 * but that class reads and writes TradeInfo objects, not this type.
 */
package com.cyvodor.stock.trade;

public class AccountDetail 
{
	private String brokerId;
	private boolean isSign;
	private String brokerName;
	private int accNameViewType;
	private int accPwdType;
	private int commPwdType;
	private String accNumber;
	private String loginTime;
	private String departmentId;
	private String departmentName;
	private String accountName;
	private String accType;
	/**
	 * These is-prefixed values are kept as ints, not booleans, and no range is enforced, so any
	 * value stored is read back exactly.
	 */
	private int isDepart;
	private int isAccType;
	private int isTranfer;
	private int isLoginInfo;
	private int isArea;
	private String key;
	private int isImsi;
	private int isLoginType;
	private boolean isLogined;
	private String selectAccType;
	private boolean isMerDownLoad;
	/**
	 * telephoneList and addInfoData are each held as one string; splitting them into parts is left
	 * to whoever reads them.
	 */
	private String telephoneList;
	private String addInfoData;
	/**
	 * Held as a byte, so a caller converting from int must cast, and values outside -128..127
	 * wrap, e.g. 200 becomes -56.
	 */
	private byte defaultAccType;
	private String extraInfo1;
	private String extraInfo2;
	private boolean isTransferOk;
	private boolean isLoginPrompt;
	private int m_choicePW;
	
	
	
	public String getAccNameViewType() {
		return departmentName;
	}
	public String getExtraInfo1() {
		return extraInfo1;
	}
	public String getExtraInfo2() {
		return extraInfo2;
	}
	public boolean isLogined() {
		return isLogined;
	}
	public boolean isMerDownLoad() {
		return isMerDownLoad;
	}
	public void setDefaultAccType(byte db) {
		defaultAccType = db;
	}
	public void setM_choicePW(int l) {
		m_choicePW = l;
	}
	public void setBrokerId(String identify) {
		brokerId = identify;
	}
	public void setSign(boolean sign) {
		isSign = sign;
	}
	public boolean isSign() {
		return isSign;
	}
	public String getBrokerId() {
		return brokerId;
	}
	public void setAccNameViewType(int type) {
		accNameViewType = type;
	}
	public void setBrokerName(String name) {
		brokerName = name;
	}
	public void setLoginPrompt(boolean prompt) {
		isLoginPrompt = prompt;
	}
	public String getBrokerName() {
		return brokerName;
	}
	public void setAccPwdType(int type) {
		accPwdType = type;
	}
	public void setAccNumber(String num) {
		accNumber = num;
	}
	public void setTransferOk(boolean ok) {
		isTransferOk = ok;
	}
	public String getAccNumber() {
		return accNumber;
	}
	public void setCommPwdType(int type) {
		commPwdType = type;
	}
	public void setAccountName(String name) {
		accountName = name;
	}
	public void setLogined(boolean logined) {
		isLogined = logined;
	}
	public int getM_choicePW() {
		return m_choicePW;
	}
	public void setIsDepart(int depart) {
		isDepart = depart;
	}
	public void setAccType(String type) {
		accType = type;
	}
	public void setMerDownLoad(boolean mer) {
		isMerDownLoad = mer;
	}
	/**
	 * Getter for the int accNameViewType field that setAccNameViewType stores.
	 */
	public int getAccNameViewType2() {
		return accNameViewType;
	}
	public void setIsTranfer(int tranfer) {
		isTranfer = tranfer;
	}
	public void setSelectAccType(String type) {
		selectAccType = type;
	}
	public boolean isLoginPrompt() {
		return isLoginPrompt;
	}
	public void setIsLoginInfo(int info) {
		isLoginInfo = info;
	}
	public void setDepartmentId(String id) {
		departmentId = id;
	}
	public boolean isTransferOk() {
		return isTransferOk;
	}
	public void setIsLoginType(int type) {
		isLoginType = type;
	}
	public void setLoginTime(String time) {
		loginTime = time;
	}
	public String getAccountName() {
		return accountName;
	}
	public void setIsImsi(int imsi) {
		isImsi = imsi;
	}
	public void setTelephoneList(String telephone) {
		this.telephoneList = telephone;
	}
	public int getAccPwdType() {
		return accPwdType;
	}
	public void setIsArea(int area) {
		isArea = area;
	}
	public void setAddInfoData(String data) {
		this.addInfoData = data;
	}
	public int getCommPwdType() {
		return commPwdType;
	}
	/**
	 * Stores the string as passed; getKey returns the same reference.
	 */
	public void setKey(String aesKey) {
		this.key = aesKey;
	}
	public void setIsAccType(int type) {
		isAccType = type;
	}
	public int getIsDepart() {
		return isDepart;
	}
	public void setDepartmentName(String name) {
		this.departmentName = name;
	}
	public int getIsTranfer() {
		return isTranfer;
	}
	public void setExtraInfo1(String extraInfo) {
		this.extraInfo1 = extraInfo;
	}
	public int getIsLoginInfo() {
		return isLoginInfo;
	}
	public void setExtraInfo2(String extraInfo) {
		this.extraInfo2 = extraInfo;
	}
	public int getIsLoginType() {
		return isLoginType;
	}
	public byte getDefaultAccType() {
		return defaultAccType;
	}
	public int getIsImsi() {
		return isImsi;
	}
	public int getIsArea() {
		return isArea;
	}
	public String getAccType() {
		return accType;
	}
	public String getSelectAccType() {
		return selectAccType;
	}
	public String getDepartmentId() {
		return departmentId;
	}
	public int getIsAccType() {
		return isAccType;
	}
	public String getLoginTime() {
		return loginTime;
	}
	public String getTelephoneList() {
		return telephoneList;
	}
	public String getAddInfoData() {
		return addInfoData;
	}
	public String getKey() {
		return key;
	}
	
}
