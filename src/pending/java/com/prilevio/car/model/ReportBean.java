/*
 * Full report for one order: order, store, org, agent and vehicle details, then one section per
 * stage, namely pre-inspection, construction, inspection, diagnostic and delivery check, each
 * wrapping a list of items. Boxed fields such as orderId, the Boolean flags and the Stats counters
 * may be null, while nextServiceMileage, nextServiceDate and score are primitives that default to
 * zero.
 */
package com.prilevio.car.model;

import java.util.List;

public class ReportBean {
    public String _id;
    public Integer orderId;
    public String orderNo;
    public Integer storeId;
    public String storeName;
    public Integer orgId;
    public String orgName;
    public Integer serviceAgentId;
    public String serviceAgentName;
    public String vin;
    public String licensePlateNo;
    public String vehicleName;
    public String vehicleBrandName;
    public Integer vehicleMileage;
    public String orderedAt;
    public String finishedAt;
    public String updatedAt;
    public String createdAt;
    public PreInspectionBean preInspection;
    public ConstructionBean construction;
    public NormalInspection inspection;
    public Diagnostic diagnostic;
    public Delivery deliveryCheck;
    public Boolean hasOilService;
    public Boolean isFinished;
    public String dashboardImgUrl;
    public int nextServiceMileage;
    /**
     * Kept as an int, unlike the other dates here, which are strings.
     */
    public int nextServiceDate;
    public String orderType;

    public static class PreInspectionBean {
        public List<SiteResult> items;
    }

    /**
     * Construction section with team, technician and start, finish and creation times around its
     * job items.
     */
    public static class ConstructionBean {
        public String id;
        public String groupName;
        public String teamName;
        public Integer technicianId;
        public String technicianName;
        public String startedAt;
        public String finishedAt;
        public String createdAt;
        public List<ConstructJob> items;
    }

    /**
     * Inspection section with per-item results, a float score and a Stats block of counts.
     */
    public static class NormalInspection {
        public Stats stats;
        public List<ItemResult> items;
        public float score;
    }

    public static class Diagnostic {
        public List<DiagnosticJob> items;
    }

    /**
     * Delivery check items, plus pending issues kept as construct items.
     */
    public static class Delivery {
        public List<DeliveryItem> items;
        public List<ConstructItem> pendingIssues;
    }

    /**
     * Counts of inspected, normal, urgent and abnormal results, each given once per site and once
     * per site item.
     */
    public static class Stats {
        public Integer inspectedSiteCount;
        public Integer inspectedSiteItemCount;
        public Integer normalSiteCount;
        public Integer normalSiteItemCount;
        public Integer urgentSiteCount;
        public Integer urgentSiteItemCount;
        public Integer abnormalSiteCount;
        public Integer abnormalSiteItemCount;
    }
}
