/*
 * Base for one request and reply exchange that uses the decoder field both ways. buildRequest
 * resets it, writes the request type as one byte, lets the subclass append its body in writeBody,
 * and serializes. parseResponse decodes the reply, checks that record 1 carries the same type,
 * then calls handleSuccess or keeps the error text from record 2.
 */
package com.cyvodor.stock.trade;

import java.io.IOException;

public abstract class AbstractPacketHandler {

	public int					requestType;

	public int					resultCode;

	public String				errorMessage;

	public PacketCodec	decoder;

	public CounterTable	encoder;

	public abstract void writeBody();

	public abstract boolean handleSuccess();

	public boolean parseResponse(final byte data[], final int offset, final int length)
	    throws Exception {

		boolean result = false;
		if (data == null) {
			throw new Exception("解包数据为空");
		}
		if (decoder == null) {
			throw new Exception("解压数据命令为空");
		}
		if (decoder.parse(data) != -1) {
			ExchangeRequestInfo respHeader = decoder.findRecord(
					(short) 1, 0);
			short repType = respHeader.getMatrix().getValue(0, 0);
			resultCode = 0;
			errorMessage = "";
			// A reply of another type still returns true, with resultCode 0 and an empty
			// errorMessage. Only a parse result of -1 or handleSuccess can return false.
			if (requestType == repType) {
				resultCode = (int) respHeader.getMatrix().getValue(1, 0);
				if (resultCode == 0) {
					result = handleSuccess();
				} else {
					ExchangeRequestInfo recMsg = decoder.findRecord(
							(short) 2, 0);

					char[] msg = recMsg.getFieldInfo().getText(0, 0);
					
					if (msg != null) {
						errorMessage = new String(msg);
					}
			
					result = true;
				}
			}
			else{
				result = true;
			}
		}
		return result;
	}

	public byte[] buildRequest() throws IOException {
		decoder.reset();
		decoder.addByte((byte) requestType);
		writeBody();
		byte[] data = decoder.serialize();
		return data;
	}

}
