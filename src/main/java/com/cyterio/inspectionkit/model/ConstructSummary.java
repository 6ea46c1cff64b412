/*
 * Pairs a name with a count; both are strings set by the constructor.
 */
package com.cyterio.inspectionkit.model;

public class ConstructSummary {
    public String name;
    public String count;

    public ConstructSummary(String name, String count) {
        this.name = name;
        this.count = count;
    }
}
