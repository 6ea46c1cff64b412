/*
 * Checked exception reporting an unsupported value type code, which is kept in the message text
 * and returned by getValueType.
 */
package com.cyterio.inspectionkit.dtp;

public class UnsupportedValueTypeException extends Exception {
	
	private final int valueType;

	public UnsupportedValueTypeException (int valueType) {
		super(String.format ("Unsupported value type %d", valueType));
		this.valueType = valueType;
	}
	
	public int getValueType () {
		return valueType;
	}

}
