/*
 * Defines one message format version: its header size, the data and padding lengths read from a
 * buffered header, and the decoding of a complete message. isBOMExpected checks the three-byte
 * marker at the start of the buffer.
 */
package com.cyterio.inspectionkit.dtp;

public interface ProtocolHandler {

	public static final byte [] BOM = {90,67,10}; 
	
	public int getVersion();
	
	public int getHeaderSize();
	
	public int getDataLengthFromMsgHeader (byte[] msg);

	public int getPaddingLengthFromMsgHeader(byte[] msg);

	public Msg accept (byte[] bytes, int offset, int len) throws ProtocolViolationException, InvalidChecksumException;
	
	public static boolean isBOMExpected (byte [] data) {
		return data.length >= BOM.length &&
				data [0] == BOM [0] &&
				data [1] == BOM [1] &&
				data [2] == BOM [2];
	}
	
}
