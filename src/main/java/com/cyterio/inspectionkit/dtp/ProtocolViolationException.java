/*
 * Checked exception for malformed message streams, with an optional cause.
 */
package com.cyterio.inspectionkit.dtp;

public class ProtocolViolationException extends Exception {
	
	public ProtocolViolationException (String msg) {
		super (msg);
	}

	public ProtocolViolationException (String msg, Exception exception) {
		super (msg, exception);
	}
	
}
