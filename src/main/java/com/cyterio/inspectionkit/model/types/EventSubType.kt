/*
 * Integer sub-codes for order events, grouped in bands of a hundred that line up with the EvenType
 * constants. For example, ItemInspected 202 falls under Inspection 200, and Done 601 falls under
 * Completion 600. The types array gathers most of these codes into one list. It does so in
 * declaration order, not numeric order, so a new code is only in that list if it is also added
 * there.
 */
package com.cyterio.inspectionkit.model.types

object EventSubType {

    /**
     * Completion band (600); these are declared first but sit in the middle of the types array.
     */
    const val Done = 601
    const val Closed = 602
    /**
     * Creation band (100); TaskCreated and OrderCreated appear in reverse numeric order in types.
     */
    const val LicensePlateNoCaptured = 101
    const val VinCaptured = 102
    const val OrderCreated = 103
    const val TaskCreated = 104
    const val TaskBasicInfoUpdated = 105

    /**
     * Inspection band (200); codes 201 to 211 are listed in types, the flow codes below are not.
     */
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
    const val InspectionReportShared = 211
    const val InspectionFlowAdd = 212
    const val InspectionFlowStart = 213
    const val InspectionFlowCancel = 214
    const val InspectionFlowFinished = 215
    /**
     * Numbering skips 216 and 217.
     */
    const val InspectionFlowAmendRequested = 218

    /**
     * Quotation band (300); all ten codes are in types.
     */
    const val QuotationStarted = 301
    const val QuotationInitiated = 302
    const val QuotationSubmitted = 303
    const val QuotationConfirmed = 304
    const val QuotationFinished = 305
    const val QuotationPrinted = 306
    const val QuotationUpdated = 307
    const val QuotationReportGenerated = 308
    const val QuotationReportUpdated = 309
    const val QuotationReportShared = 310

    /**
     * Construction band (400).
     */
    const val ConstructionConfirmed=401
    const val ConstructionUpdated=402
    const val ConstructionJobBeginned=403
    const val ConstructionJobCommitted=404
    const val ConstructionJobCommittedUpdated=405
    const val ConstructionFinished=406
    const val ConstructionReportGenerated=407
    const val ConstructionReportUpdated=408
    const val ConstructionReportShared=409
    /**
     * ConstructionCanceled is not part of the types array.
     */
    const val ConstructionCanceled=410

    /**
     * Diagnostic band (500); declared from 505 before 501 to 504, but all eight are in types.
     */
    const val DiagnosticFinished = 505
    const val DiagnosticReportGenerated = 506
    const val DiagnosticReportUpdated = 507
    const val DiagnosticReportShared = 508
    const val DiagnosticJobListUpdated = 501
    const val DiagnosticJobBeginned = 502
    const val DiagnosticJobCommitted = 503
    const val DiagnosticJobCommittedUpdated = 504

    /**
     * Delivery-check band (800), which follows the 700 pre-inspection band in numeric order even
     * though it is declared before it.
     */
    const val PendingIssuesConfirmed = 801
    const val CheckListItemReviewed = 802
    const val CheckListReviewed = 803
    const val DeliveryCheckReportGenreated = 804
    const val DeliveryCheckReportUpdated = 805
    const val DeliveryCheckReportShared = 806

    /**
     * Pre-inspection band (700); all eight are in types.
     */
    const val PreInspectionStarted=701
    const val PreSiteInspectionStarted=702
    const val PreItemInspected=703
    const val PreSiteInspected=704
    const val PreInspectionFinished=705
    const val PreInspectionReportGenerated=706
    const val PreInspectionReportUpdated=707
    const val PreInspectionReportShared=708

/**
 * Holds 59 of the 65 codes above, leaving out InspectionFlowAdd, InspectionFlowStart,
 * InspectionFlowCancel, InspectionFlowFinished, InspectionFlowAmendRequested and
 * ConstructionCanceled.
 */
val types =
    arrayOf(LicensePlateNoCaptured,VinCaptured,TaskCreated,OrderCreated, InspectionStarted,TaskBasicInfoUpdated,ItemInspected,SiteInspectionFinished,SiteInspectionCancelled,InspectionFinished,
        InspectionReportGenerated,InspectionReportUpdated,CustomIssueAdded,InspectionReportShared,SiteInspectionStarted, CustomIssueUpdated,QuotationStarted,
        QuotationInitiated,QuotationConfirmed,QuotationSubmitted,QuotationFinished,QuotationPrinted,QuotationUpdated,QuotationReportGenerated,QuotationReportUpdated,QuotationReportShared,
        ConstructionConfirmed,ConstructionUpdated,ConstructionJobBeginned,ConstructionJobCommitted,ConstructionJobCommittedUpdated,ConstructionFinished,
        ConstructionReportGenerated,ConstructionReportUpdated,ConstructionReportShared,DiagnosticJobListUpdated,DiagnosticJobBeginned,DiagnosticJobCommitted,
        DiagnosticJobCommittedUpdated,DiagnosticFinished,DiagnosticReportGenerated,DiagnosticReportUpdated,DiagnosticReportShared,PendingIssuesConfirmed,
        Done,Closed,CheckListItemReviewed,CheckListReviewed,DeliveryCheckReportGenreated,DeliveryCheckReportUpdated,DeliveryCheckReportShared,
        PreInspectionStarted, PreSiteInspectionStarted,PreItemInspected,PreSiteInspected,PreInspectionFinished,PreInspectionReportGenerated,
        PreInspectionReportUpdated,PreInspectionReportShared,
    )
}
