/*
 * Groups history issues starting from one issue, copying its abnormal and severity levels and site
 * id, and using its maintenance advice as the group name.
 */
package com.prilevio.car.model;

import java.util.ArrayList;

public class IssueOrg implements Comparable<IssueOrg> {
    public String name;
    public int abnormalLevel;//异常等级
    public int severityLevel;//严重等级
    public boolean isSelected = false;//是否加入问题单
    public int siteId;
    public ArrayList<HistoryIssue> data=new ArrayList<>();

    public IssueOrg(HistoryIssue issue){
        abnormalLevel = issue.getAbnormalLevel();
        severityLevel = issue.getSeverityLevel();
        data.add(issue);
        siteId = issue.getSiteId();
        name = issue.getMaintenanceAdvice();
    }

    @Override
    public int compareTo(IssueOrg o) {
        // Orders by severityLevel descending: with severities 2 and 5, 5 - 2 = 3 for the first, so
        // the severity 5 group sorts ahead.
        return o.severityLevel - severityLevel;
    }
}
