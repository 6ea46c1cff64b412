/*
 * Flat error body of code, subCode and message; toLzyResponse copies the three into a new raw Base
 * whose response and data stay null, so callers can treat it like a decoded envelope.
 */
package com.prilevio.car.network;

import java.io.Serializable;

/**
 * <p>描述：服务端返回错误简单数据结构</p>
 * 1.服务器返回的简单错误结构，一般是三个字段<br>
 * 2.因为这三个字段在多个地方都需要用到，所以这里抽取出来一个单独的类<br>
 */
public class SimpleResponse implements Serializable {
    private static final long serialVersionUID = -1477609349345966116L;
    public String code;
    public String subCode;
    public String message;

    public Base toLzyResponse() {
        Base lzyResponse = new Base<>();
        lzyResponse.code = this.code;
        lzyResponse.subCode = this.subCode;
        lzyResponse.message = this.message;
        return lzyResponse;
    }
}
