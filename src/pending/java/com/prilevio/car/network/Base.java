/*
 * Generic envelope that Gson fills from server replies, with code, subCode and message as strings
 * and both response and data typed T so either JSON key can carry the payload; toString prints
 * response but not data.
 */
package com.prilevio.car.network;

import java.io.Serializable;

/**
 * <p>描述：服务器返回基类</p>
 * 1.定义服务端返回的基类<br>
 * 2.里面还有一个Data泛型字段由于存放返回的数据(即返回结果的Json格式中data所对应的数据模型)
 * <p>Data字段注释请使用标准的JavaDoc注释</p>
 */
public class Base<T> implements Serializable {

    public String code;
    public String subCode;
    public T response;
    public T data;
    public String message;

    private static final long serialVersionUID = 5213230387175987834L;

    @Override
    public String toString() {
        return "LzyResponse{" +
                "\n\tcode=" + code +
                "\n\tmsg='" + message + '\'' +
                "\n\tmsg='" + subCode + '\'' +
                "\n\tdata=" + response +
                "\n}";
    }
}
