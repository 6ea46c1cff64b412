/*
 * Gson-mapped bean whose cid field is bound to the JSON key named by a single underscore.
 */
package com.prilevio.car.model;

import com.google.gson.annotations.SerializedName;

public class MBean {

    public int c;
    @SerializedName("_")
    public String cid;
    public int so;
    public int id;
    public String cr;
    public int sn;
}
