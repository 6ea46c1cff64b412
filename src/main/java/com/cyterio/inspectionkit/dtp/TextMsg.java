/*
 * Message that carries a single text payload, fixed at construction.
 */
package com.cyterio.inspectionkit.dtp;

public class TextMsg extends MsgBase {
	
	private final String text;
	
	public TextMsg (String text) {
		this.text = text;
	}
	
	public String getText () {
		return text;
	}

}
