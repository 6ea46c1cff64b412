/*
 * TextMsg subtype that adds no behaviour; it only gives the text a distinct type.
 */
package com.cyterio.inspectionkit.dtp;

public class XmlMsg extends TextMsg {

	public XmlMsg(String text) {
		super(text);
	}

}
