/*
 * Part entry with number, unit and name; quantity defaults to "1" as a string.
 */
package com.prilevio.car.model;

public class PartsBean {
    public String partNo;
    public String unit;
    public String name;
    public String qty = "1";
}
