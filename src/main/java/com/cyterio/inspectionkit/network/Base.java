/*
 * Holds the server's standard reply envelope: status code, message, optional sub-code and details,
 * plus a typed payload and extra.
 */
package com.cyterio.inspectionkit.network;

import com.google.gson.JsonElement;

import java.io.Serializable;

public class Base<T> implements Serializable {
    private static final long serialVersionUID = 5213230387175987834L;

    public String code; //返回的状态码
    public String message; //返回信息描述
    public T response; //返回的对象
    public String subCode;
    public JsonElement details;
    public T extra;

    public Boolean success(){
        // Comparing from the literal side makes a null code yield false rather than throwing.
        return "success".equals(code);
    }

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
