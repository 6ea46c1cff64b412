/*
 * Groups HistoryIssue entries for one site, seeded from the first issue, and orders groups by
 * severity, highest first.
 */
package com.cyterio.inspectionkit.model;

import java.util.ArrayList;

public class IssueOrg implements Comparable<IssueOrg> {
    public int abnormalLevel;
    public int severityLevel;
    public int siteId;
    public String name;
    public boolean assigned = false;   //是否被分派
    public ArrayList<HistoryIssue> data;
    public boolean isSelected = false;
    /**
     * Copies both levels, siteId and the maintenance advice from the seed issue; data starts with
     * just that issue.
     */
    public IssueOrg(HistoryIssue item) {
        abnormalLevel = item.getAbnormalLevel();
        severityLevel = item.getSeverityLevel();
        data = new ArrayList<>();
        data.add(item);
        siteId = item.getSiteId();
        name = item.getMaintenanceAdvice();
    }

    @Override
    public int compareTo(IssueOrg o) {
        // Reversed subtraction puts higher severity first, e.g. this=3 and o=1 give -2, so the 3
        // sorts ahead.
        return o.severityLevel - severityLevel;
    }
}
