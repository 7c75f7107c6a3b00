// Stand-in for norvevia.tradeProxy, the Java face of the native library libtsjni.so, which can't be
// had here. It packs and unpacks the module's packets as they are, without the maker's encryption,
// and encodes the device parameters of the URLs as URL-safe Base64; the stand-in trade server in
// stubs/standin (TradeService) reads and writes them the same way; the key and the IMSI flag it is
// given are not needed for that and are not kept. NineGridLoader loads the
// library before this class is used: stubs/native/tsjni.c is built into it at build time.
package norvevia;

import java.util.Arrays;
import java.util.Base64;

public class tradeProxy {
	public void initResource() {
	}

	public void releaseResource() {
	}

	public void setImsgfalg(int flag) {
	}

	/** The RSA modulus the next key exchange is made with: the built-in key or the broker's. */
	public void setPublicKey(byte[] modulus, int length, boolean builtIn) {
	}

	/**
	 * Checks the server's answer to a key exchange: a reply packet of the key-exchange command
	 * ("0000") with result "0000" (reply layout as in TradePacket.unpack).
	 */
	public boolean verifyKeys(byte[] data, int length) {
		if (data == null || length < 12)
			return false;
		String head = new String(data, 0, 12, java.nio.charset.StandardCharsets.ISO_8859_1);
		return head.startsWith("00000000", 4);
	}

	public byte[] packAndEncryptKey(byte[] data, int length) {
		return Arrays.copyOf(data, length);
	}

	public byte[] packAndEncrypt(byte[] data, int length) {
		return Arrays.copyOf(data, length);
	}

	/** Null when the data is too short to be a reply packet (4 + 4 + 4 header bytes). */
	public byte[] unpackAndDecrypt(byte[] data, int length) {
		if (data == null || length < 12)
			return null;
		return Arrays.copyOf(data, length);
	}

	public byte[] encodeData(byte[] data, int length) {
		return Base64.getUrlEncoder().withoutPadding().encode(Arrays.copyOf(data, Math.min(length, data.length)));
	}
}
