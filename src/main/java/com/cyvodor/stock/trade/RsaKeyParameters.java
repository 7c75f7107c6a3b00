/*
 * Holds an RSA modulus and exponent with a flag passed to BooleanFlagHolder; only the modulus has
 * a getter.
 */
package com.cyvodor.stock.trade;

import java.math.BigInteger;

public class RsaKeyParameters extends BooleanFlagHolder {

	private BigInteger modulus;
	private BigInteger exponent;

	public RsaKeyParameters(boolean flag, BigInteger modulus,
			BigInteger exponent) {
		super(flag);
		this.modulus = modulus;
		this.exponent = exponent;
	}

	public BigInteger getModulus() {
		return modulus;
	}

}
