// Stand-in for the Alipay mobile-secure-pay SDK's Rsa, which can't be had here: it signs and checks
// with java.security (SHA1withRSA; PKCS8 private key, X.509 public key, both Base64). A key that
// can't be read gives null from sign and false from doCheck.
package com.brinora.PayUtils.AliPay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import com.brinora.Util.Base64;

public class Rsa {
	private static final String ALGORITHM = "RSA";
	private static final String SIGN_ALGORITHM = "SHA1withRSA";
	private static final String CHARSET = "UTF-8";

	/**
	 * Signs content with the PKCS8 private key; returns the Base64 signature, or null when the
	 * key or the content can't be used.
	 */
	public static String sign(String content, String privateKey) {
		if (content == null || privateKey == null) {
			return null;
		}
		try {
			byte[] keyBytes = Base64.decode(privateKey);
			if (keyBytes == null || keyBytes.length == 0) {
				return null;
			}
			PrivateKey key = KeyFactory.getInstance(ALGORITHM)
					.generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
			Signature signature = Signature.getInstance(SIGN_ALGORITHM);
			signature.initSign(key);
			signature.update(content.getBytes(CHARSET));
			return Base64.encode(signature.sign());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Checks a Base64 signature of content against the X.509 public key.
	 */
	public static boolean doCheck(String content, String sign, String publicKey) {
		if (content == null || sign == null || publicKey == null) {
			return false;
		}
		try {
			byte[] keyBytes = Base64.decode(publicKey);
			byte[] signBytes = Base64.decode(sign);
			if (keyBytes == null || signBytes == null) {
				return false;
			}
			PublicKey key = KeyFactory.getInstance(ALGORITHM)
					.generatePublic(new X509EncodedKeySpec(keyBytes));
			Signature signature = Signature.getInstance(SIGN_ALGORITHM);
			signature.initVerify(key);
			signature.update(content.getBytes(CHARSET));
			return signature.verify(signBytes);
		} catch (Exception e) {
			return false;
		}
	}
}
