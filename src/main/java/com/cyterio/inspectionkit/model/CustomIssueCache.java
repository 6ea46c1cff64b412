/*
 * Plain holder for a custom issue's name, result, descriptive texts and a list of MediaBase items.
 */
package com.cyterio.inspectionkit.model;

import java.util.List;

public class CustomIssueCache  {
    public String name;
    public String result;
    public String description;
    public String referenceState;
    public String dealAdvice;
    public List<MediaBase> process;
}
