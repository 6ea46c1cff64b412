/*
 * Sub-event codes whose hundreds digit matches the EvenType group they belong to, so 203 falls
 * under Inspection (200) and 804 under DeliveryCheck (800); within each group the codes run
 * consecutively from x01, and System (0) has none.
 */
package com.prilevio.car.model.types

object EventSubType {

    // 开始新工单
    const val LicensePlateNoCaptured = 101
    const val VinCaptured = 102
    const val OrderCreated = 103
    const val TaskCreated = 104
    const val TaskBasicInfoUpdated = 105

    // 检查登记
    const val InspectionStarted = 201
    const val ItemInspected = 202
    const val SiteInspectionStarted = 203
    const val SiteInspectionFinished = 204
    const val SiteInspectionCancelled = 205
    const val CustomIssueAdded = 206
    const val CustomIssueUpdated = 207
    const val InspectionFinished = 208
    const val InspectionReportGenerated = 209
    const val InspectionReportUpdated = 210
    /**
     * Inspection has the most codes in one group, reaching 211 to cover per-item, per-site,
     * custom-issue and report steps.
     */
    const val InspectionReportShared = 211

// 报价流程

    const val QuotationStarted = 301
    const val QuotationInitiated = 302
    const val QuotationSubmitted = 303
    const val QuotationConfirmed = 304
    const val QuotationFinished = 305
    const val QuotationPrinted = 306
    const val QuotationUpdated = 307
    /**
     * Every group except creation and completion ends with report generated, updated and shared as
     * its last three codes.
     */
    const val QuotationReportGenerated = 308
    const val QuotationReportUpdated = 309
    const val QuotationReportShared = 310

    // 施工流程
    const val ConstructionConfirmed = 401
    const val ConstructionUpdated = 402
    const val ConstructionJobBeginned = 403
    const val ConstructionJobCommitted = 404
    const val ConstructionJobCommittedUpdated = 405
    const val ConstructionFinished = 406
    const val ConstructionReportGenerated = 407
    const val ConstructionReportUpdated = 408
    const val ConstructionReportShared = 409
    // 检查流程
    const val DiagnosticJobListUpdated = 501
    const val DiagnosticJobBeginned = 502
    const val DiagnosticJobCommitted = 503
    const val DiagnosticJobCommittedUpdated = 504
    const val DiagnosticFinished = 505
    const val DiagnosticReportGenerated = 506
    const val DiagnosticReportUpdated = 507
    const val DiagnosticReportShared = 508
    // 完成
    const val Done = 601
    /**
     * The completion group holds only Done (601) and Closed (602).
     */
    const val Closed = 602



    // 交车状态下的子状态

    const val PendingIssuesConfirmed = 801

    /**
     * Delivery check codes in the 800s are declared before the pre-inspection ones in the 700s;
     * the values, not the order, decide their group.
     */
    const val CheckListItemReviewed = 802

    const val CheckListReviewed = 803

    const val DeliveryCheckReportGenreated = 804

    const val DeliveryCheckReportUpdated = 805

    const val DeliveryCheckReportShared = 806

    // 预检服务上的子状态


    const val PreInspectionStarted = 701

    /**
     * Pre-inspection follows the inspection steps with a Pre prefix but has no cancel or
     * custom-issue codes, and its site start (702) comes before the item code (703).
     */
    const val PreSiteInspectionStarted = 702

    const val PreItemInspected = 703

    const val PreSiteInspected  = 704

    const val PreInspectionFinished  = 705

    const val PreInspectionReportGenerated   = 706

    const val PreInspectionReportUpdated   = 707

    const val PreInspectionReportShared    = 708


}
