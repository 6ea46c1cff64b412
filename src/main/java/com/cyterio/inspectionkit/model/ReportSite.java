package com.cyterio.inspectionkit.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Because the class is Serializable, the ItemResult elements in listItem must also be Serializable
 * when the whole object is written.
 */
public class ReportSite implements Serializable {
    public String siteName;
    public int siteId; //点检项目ID

    public ArrayList<ItemResult> listItem = new ArrayList<>();

    public boolean finished;

    public ReportSite(String name, int id, boolean finished) {
        this.siteName = name;
        this.siteId = id;
        this.finished = finished;
    }
}
