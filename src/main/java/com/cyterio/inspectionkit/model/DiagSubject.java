/*
 * Selectable item with an id, a name, a description and a boxed subjectId that may be null.
 */
package com.cyterio.inspectionkit.model;

public class DiagSubject {
    public String description;
    public int id;
    public String name;
    public boolean isSelected = false;
    public Integer subjectId;
}
