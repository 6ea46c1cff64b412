/*
 * Checked exception reporting an unsupported data type code, which is kept in the message text and
 * returned by getDataType.
 */
package com.cyterio.inspectionkit.dtp;

public class UnsupportedDataTypeException extends Exception {
	
	private final int dataType;

	public UnsupportedDataTypeException (int dataType) {
		super(String.format ("Unsupported data type %d", dataType));
		this.dataType = dataType;
	}
	
	public int getDataType () {
		return dataType;
	}

}
