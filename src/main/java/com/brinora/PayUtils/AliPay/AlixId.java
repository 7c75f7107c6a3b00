package com.brinora.PayUtils.AliPay;

/**
 * 
 * 通信识别代码
 * 
 */
public final class AlixId {
	public static final int BASE_ID = 0; // 开始 ID
	public static final int RQF_PAY = BASE_ID + 1; // 发起支付
	public static final int RQF_INSTALL_CHECK = BASE_ID + 2; // 检测安装
}
