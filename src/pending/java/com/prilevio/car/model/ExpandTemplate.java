/*
 * Named group of site beans in two lists, data and hideSites, which both start empty, while
 * customIssues stays null until set.
 */
package com.prilevio.car.model;

import java.util.ArrayList;
import java.util.List;

public class ExpandTemplate {
    public String name;
    public List<CustomIssue> customIssues;
    public List<SiteBean> data;//子条目
    public List<SiteBean> hideSites;//子条目


    public ExpandTemplate(String name) {
        this.name = name;
        data = new ArrayList<>();
        hideSites = new ArrayList<>();
    }
}
