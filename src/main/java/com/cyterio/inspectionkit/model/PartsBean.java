package com.cyterio.inspectionkit.model;

public class PartsBean {
    public String name;
    /**
     * Starts as "1" and is held as a String rather than a number.
     */
    public String qty = "1";
    public String partNo;
    public String unit;
}
