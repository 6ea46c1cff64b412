/*
 * Declares site and issue queries: common sites by VIN, end date and mileage, all sites, custom
 * issues, and earlier issues by VIN, plus flow assignment to a user. Each returns void; SiteView
 * receives the lists or the assigned flow.
 */
package com.cyterio.inspectionkit.network.mvp;

import com.cyterio.inspectionkit.model.CustomIssue;
import com.cyterio.inspectionkit.model.SiteBean;
import com.cyterio.inspectionkit.model.TaskFlow;

import java.util.List;

public interface SitePresenter {

    void getCommSite(String vin, String endDate, int mileage);

    void getAllSite();

    void getCustomIssue();

    void assignedFlow(String flowId, String userId, int category);

    void getOldIssue(String vin);

    interface SiteView{

        void onCommSite(List<SiteBean> list);

        void onDeviceSite(List<SiteBean> list);

        void onCustomIssueGet(List<CustomIssue> issueList);

        void onAssignedFlow(TaskFlow flow);

        void onIssue(List<SiteBean> issues);

    }

}
