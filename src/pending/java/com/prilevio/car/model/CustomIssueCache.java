/*
 * Holds a custom issue's name, description, result, deal advice, reference state and picked local
 * media.
 */
package com.prilevio.car.model;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class CustomIssueCache {
    public String name;
    public String description;
    public String result;
    public List<LocalMedia> process;
    public String dealAdvice;
    public String referenceState;
}
