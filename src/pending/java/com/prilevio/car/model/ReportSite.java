/*
 * Serializable group of item results for one site, with its name, id and finished flag.
 */
package com.prilevio.car.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ReportSite implements Serializable {
    public String siteName;
    public int siteId;
    public boolean finished;
    /**
     * Starts empty; serializing a ReportSite also writes each ItemResult, which must then be
     * Serializable itself.
     */
    public ArrayList<ItemResult> listItem = new ArrayList<>();

    public ReportSite(String siteName, int siteId, boolean finished) {
        this.siteName = siteName;
        this.siteId = siteId;
        this.finished = finished;
    }

}
