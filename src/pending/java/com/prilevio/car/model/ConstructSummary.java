/*
 * Pairs a name with a count, both kept as strings.
 */
package com.prilevio.car.model;

public class ConstructSummary {
    public String name;
    public String count;

    public ConstructSummary(String name, String count) {
        this.name = name;
        this.count = count;
    }
}
