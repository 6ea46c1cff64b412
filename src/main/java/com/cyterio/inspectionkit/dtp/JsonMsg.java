/*
 * Text message subtype for JSON content, adding nothing beyond TextMsg.
 */
package com.cyterio.inspectionkit.dtp;

public class JsonMsg extends TextMsg {
    public JsonMsg(String text) {
        super(text);
    }
}
