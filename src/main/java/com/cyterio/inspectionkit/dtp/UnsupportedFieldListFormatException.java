/*
 * Checked exception reporting an unknown field list format code, which is kept in the message text
 * and returned by getFormat.
 */
package com.cyterio.inspectionkit.dtp;

public class UnsupportedFieldListFormatException extends Exception {
	
	private final int format;

	public UnsupportedFieldListFormatException (int format) {
		super(String.format ("Unknown field list format: %d", format));
		this.format = format;
	}
	
	public int getFormat () {
		return format;
	}

}
