package com.prilevio.car.dtp;

/**
 * message with json-text field list data
 */
public class JsonMsg extends TextMsg {

    /**
     * constructs msg with json data str.
     * @param data json-text message data
     */
    public JsonMsg(String data) {
        super(data);
    }
}
