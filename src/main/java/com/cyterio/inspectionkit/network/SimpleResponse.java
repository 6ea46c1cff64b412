/*
 * Mirrors Base without a payload so data-less replies can be parsed; toLzyResponse copies code,
 * message, subCode and details into a raw Base whose response and extra stay null.
 */
package com.cyterio.inspectionkit.network;

import com.google.gson.JsonElement;

import java.io.Serializable;

public class SimpleResponse implements Serializable {
    private static final long serialVersionUID = -1477609349345966116L;

    public String code; //返回的状态码
    public String message; //返回信息描述
    public String subCode;
    public JsonElement details;

    public Base toLzyResponse() {
        Base r = new Base();
        r.code = code;
        r.subCode = subCode;
        r.message = message;
        r.details = details;
        return r;
    }
}
