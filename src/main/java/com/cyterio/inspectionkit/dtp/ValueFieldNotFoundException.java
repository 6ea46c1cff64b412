/*
 * Checked exception for a missing value field, identified either by its numeric id or by its name.
 * Each instance sets only one of them: the id constructor leaves fieldName null, and the name
 * constructor leaves fieldId at 0.
 */
package com.cyterio.inspectionkit.dtp;

public class ValueFieldNotFoundException extends Exception {
	
	private final int fieldId;
	private final String fieldName;

	public ValueFieldNotFoundException (int fieldId) {
		super(String.format ("Value field %d does not exist", fieldId));
		this.fieldId = fieldId;
		this.fieldName = null;
	}
	
	public ValueFieldNotFoundException (String fieldName) {
		super(String.format ("Value field '%s' does not exist", fieldName));
		this.fieldId = 0;
		this.fieldName = fieldName;
	}
	
	public int getFieldId () {
		return fieldId;
	}
	
	public String getFieldName () {
		return fieldName;
	}

}
