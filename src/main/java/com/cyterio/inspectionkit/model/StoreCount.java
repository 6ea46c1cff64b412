/*
 * Store-wide totals kept as private ints behind getter and setter pairs, grouped into activity
 * counts, comparable counts, distribution counts, normal counts and abnormal or urgent counts. No
 * method derives a rate, so pass and abnormal rates have to be computed from the raw counts, e.g.
 * 2129 normal site items over 15438 inspected items gives about 13.8 percent. Every field starts
 * at zero until assigned, and no code ties one count to another.
 */
package com.cyterio.inspectionkit.model;

public class StoreCount {
    /**
     * totalCustomerCount : 38
     * totalCommentCount : 4
     * totalUserCount : 6
     *
     * 			"totalDealOpportunity": 2,  总成交机会数
     * 			"totalReceptionOrderCount": 260，  总门店接待工单数
     * 			"totalTaskCount": 11，   总巡检任务数
     * 			"totalInProgressTaskCount": 10， 总正在巡检的任务
     * 可比：
     * 			"totalReportCount": 258，  总门店接待报告数
     * 			"totalCustomerCount": 246，  总门店客户数
     * 			"totalCommentCount": 585,   总用户互动数
     * 分布：
     * 			"totalUserCount": 52，总用户数，
     * 			"totalInspectedSiteCount": 598，  总巡检点数
     * 			"totalInspectedSiteItemCount": 15438,  总巡检细分点数
     * 合格率：
     * 			"totalInspectedNormalSiteCount": 40,  总巡检正常点数
     * 			"totalInspectedNormalSiteItemCount": 2129,  总巡检细分正常点数
     * 异常率：
     * 			"totalInspectedAbnormalSiteCount": 97,   总巡检异常点数
     * 			"totalInspectedAbnormalSiteItemCount": 529,  总巡检细分异常点数
     * 			"totalInspectedUrgentSiteCount": 39,总巡检较严重异常点数
     * 			"totalInspectedUrgentSiteItemCount": 232  总巡检较严重细分异常点数
     */

    private int totalDealOpportunity;
    /**
     * Activity totals stored as raw counts, with no derived value kept alongside them.
     */
    private int totalReceptionOrderCount;
    private int totalTaskCount;
    private int totalInProgressTaskCount;

    /**
     * Comparable totals; like every field here they stay zero until assigned.
     */
    private int totalReportCount;
    private int totalCustomerCount;
    private int totalCommentCount;

    private int totalUserCount;
    /**
     * Denominator for site-level ratios: when it is zero, integer division throws
     * ArithmeticException and floating division gives NaN or infinity, so guard it first.
     */
    private int totalInspectedSiteCount;
    /**
     * Denominator for item-level ratios, e.g. 529 abnormal items over 15438 gives about 3.4
     * percent.
     */
    private int totalInspectedSiteItemCount;

    /**
     * Normal counts, e.g. 40 normal sites over 598 inspected sites is about 6.7 percent.
     */
    private int totalInspectedNormalSiteCount;
    private int totalInspectedNormalSiteItemCount;

    /**
     * Abnormal counts, e.g. 97 of 598 sites is about 16.2 percent.
     */
    private int totalInspectedAbnormalSiteCount;
    private int totalInspectedAbnormalSiteItemCount;
    /**
     * Urgent counts, e.g. 39 of 598 sites is about 6.5 percent; each setter writes only its own
     * field, so consistency with the abnormal totals is not enforced.
     */
    private int totalInspectedUrgentSiteCount;
    private int totalInspectedUrgentSiteItemCount;

    /**
     * Each getter returns the stored value unchanged, and each setter overwrites it without
     * validation, so negative values are accepted as given.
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
