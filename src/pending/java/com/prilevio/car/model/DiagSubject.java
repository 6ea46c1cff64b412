/*
 * Holds a subject's two ids, name, description and a selection flag starting false.
 */
package com.prilevio.car.model;

public class DiagSubject {
    public Integer subjectId;
    public String name;
    public String description;
    public boolean isSelected =false;//是否加入问题单

    public int id;
}
