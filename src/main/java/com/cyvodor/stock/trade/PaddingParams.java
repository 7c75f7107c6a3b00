/*
 * Records the RSA key, the direction and the number of bits the modulus lacks to fill whole bytes.
 */
package com.cyvodor.stock.trade;

/**
 * 有关填充参数的方法
 */
public class PaddingParams implements ResultCallback {
	private int padding;
	private RsaKeyParameters key;
	private boolean forEncryption;

	@Override
	public void onResult(boolean forEncryption, TradeMarkerInterface params)
	{
		key = (RsaKeyParameters) params;
		this.forEncryption = forEncryption;

		int bitSize = key.getModulus().bitLength();

		if (bitSize % 8 == 0) {
			padding = 0;
		} else {
			// For example, a 1023-bit modulus gives 1023 % 8 = 7, so padding is 1.
			padding = 8 - (bitSize % 8);
		}
	}
}
