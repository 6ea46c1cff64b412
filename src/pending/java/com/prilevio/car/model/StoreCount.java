/*
 * Mutable counter set for a store: customers, tasks, reception orders, deal opportunities,
 * reports, comments, in-progress tasks, users, and inspected sites and site items split into
 * normal, abnormal and urgent. Each count is a private int reached only through its paired getter
 * and setter, which pass values straight through with no checks. A count never set reads as 0, and
 * a setter accepts any int, negatives included. Accessor names follow the get or set prefix plus
 * the capitalized field name, the pattern bean-style mappers look for.
 */
package com.prilevio.car.model;

public class StoreCount {

    /**
     * Primitive ints, so a missing value reads as 0 rather than null, unlike the Integer counters
     * in ReportBean's Stats; each tops out at 2147483647.
     */
    private int totalCustomerCount;
    private int totalTaskCount;
    private int totalReceptionOrderCount;
    /**
     * Unlike its neighbours this name has no Count suffix, and its getter and setter keep that
     * same spelling.
     */
    private int totalDealOpportunity;
    private int totalReportCount;
    private int totalCommentCount;
    /**
     * Counted apart from totalTaskCount; nothing here keeps it at or below that total.
     */
    private int totalInProgressTaskCount;
    private int totalUserCount;
    /**
     * Site and site item totals are set independently, so the normal, abnormal and urgent parts
     * need not add up to the inspected totals.
     */
    private int totalInspectedSiteCount;
    private int totalInspectedSiteItemCount;
    private int totalInspectedNormalSiteCount;
    private int totalInspectedNormalSiteItemCount;
    private int totalInspectedAbnormalSiteCount;
    private int totalInspectedAbnormalSiteItemCount;
    private int totalInspectedUrgentSiteCount;
    private int totalInspectedUrgentSiteItemCount;


    /**
     * The first accessors below come in a different order from the fields, so find each one by
     * name.
     */
    public int getTotalDealOpportunity() {
        return totalDealOpportunity;
    }

    public void setTotalDealOpportunity(int totalDealOpportunity) {
        this.totalDealOpportunity = totalDealOpportunity;
    }

    public int getTotalReceptionOrderCount() {
        return totalReceptionOrderCount;
    }

    public void setTotalReceptionOrderCount(int totalReceptionOrderCount) {
        this.totalReceptionOrderCount = totalReceptionOrderCount;
    }

    public int getTotalTaskCount() {
        return totalTaskCount;
    }

    public void setTotalTaskCount(int totalTaskCount) {
        this.totalTaskCount = totalTaskCount;
    }

    /**
     * The in-progress pair sits here among the task accessors, though its field comes after the
     * comment count.
     */
    public int getTotalInProgressTaskCount() {
        return totalInProgressTaskCount;
    }

    public void setTotalInProgressTaskCount(int totalInProgressTaskCount) {
        this.totalInProgressTaskCount = totalInProgressTaskCount;
    }

    public int getTotalReportCount() {
        return totalReportCount;
    }

    public void setTotalReportCount(int totalReportCount) {
        this.totalReportCount = totalReportCount;
    }

    public int getTotalCustomerCount() {
        return totalCustomerCount;
    }

    public void setTotalCustomerCount(int totalCustomerCount) {
        this.totalCustomerCount = totalCustomerCount;
    }

    public int getTotalCommentCount() {
        return totalCommentCount;
    }

    public void setTotalCommentCount(int totalCommentCount) {
        this.totalCommentCount = totalCommentCount;
    }

    public int getTotalUserCount() {
        return totalUserCount;
    }

    public void setTotalUserCount(int totalUserCount) {
        this.totalUserCount = totalUserCount;
    }

    /**
     * From here on the accessors follow the field order: overall, normal, abnormal, then urgent,
     * each for sites before site items.
     */
    public int getTotalInspectedSiteCount() {
        return totalInspectedSiteCount;
    }

    public void setTotalInspectedSiteCount(int totalInspectedSiteCount) {
        this.totalInspectedSiteCount = totalInspectedSiteCount;
    }

    public int getTotalInspectedSiteItemCount() {
        return totalInspectedSiteItemCount;
    }

    public void setTotalInspectedSiteItemCount(int totalInspectedSiteItemCount) {
        this.totalInspectedSiteItemCount = totalInspectedSiteItemCount;
    }

    public int getTotalInspectedNormalSiteCount() {
        return totalInspectedNormalSiteCount;
    }

    public void setTotalInspectedNormalSiteCount(int totalInspectedNormalSiteCount) {
        this.totalInspectedNormalSiteCount = totalInspectedNormalSiteCount;
    }

    public int getTotalInspectedNormalSiteItemCount() {
        return totalInspectedNormalSiteItemCount;
    }

    public void setTotalInspectedNormalSiteItemCount(int totalInspectedNormalSiteItemCount) {
        this.totalInspectedNormalSiteItemCount = totalInspectedNormalSiteItemCount;
    }

    public int getTotalInspectedAbnormalSiteCount() {
        return totalInspectedAbnormalSiteCount;
    }

    public void setTotalInspectedAbnormalSiteCount(int totalInspectedAbnormalSiteCount) {
        this.totalInspectedAbnormalSiteCount = totalInspectedAbnormalSiteCount;
    }

    public int getTotalInspectedAbnormalSiteItemCount() {
        return totalInspectedAbnormalSiteItemCount;
    }

    public void setTotalInspectedAbnormalSiteItemCount(int totalInspectedAbnormalSiteItemCount) {
        this.totalInspectedAbnormalSiteItemCount = totalInspectedAbnormalSiteItemCount;
    }

    public int getTotalInspectedUrgentSiteCount() {
        return totalInspectedUrgentSiteCount;
    }

    public void setTotalInspectedUrgentSiteCount(int totalInspectedUrgentSiteCount) {
        this.totalInspectedUrgentSiteCount = totalInspectedUrgentSiteCount;
    }

    public int getTotalInspectedUrgentSiteItemCount() {
        return totalInspectedUrgentSiteItemCount;
    }

    public void setTotalInspectedUrgentSiteItemCount(int totalInspectedUrgentSiteItemCount) {
        this.totalInspectedUrgentSiteItemCount = totalInspectedUrgentSiteItemCount;
    }
}
