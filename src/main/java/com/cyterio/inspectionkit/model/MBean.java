/*
 * Gson-mapped item whose cid field is read from the JSON key named with an underscore.
 */
package com.cyterio.inspectionkit.model;

import com.google.gson.annotations.SerializedName;

/**
 * 保养项目
 */
public class MBean {

    public int id;
    @SerializedName("_")
    public String cid;
    public int c;
    public String cr;
    public int sn;
    public int so;
    public String u;


}
