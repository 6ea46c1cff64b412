/*
 * Extends the endpoint catalogue with statistics, sharing, diagnostics, construction,
 * delivery-check, quotation, flow and gateway-device paths. Every constant is built on Api.HOST,
 * so both objects share one base prefix and are inlined into callers as compile-time constants.
 * Placeholders take three forms: {taskNo} or {orderNo} in braces, [Id] or [id] in brackets, and a
 * trailing slash where an identifier is appended. Several constants carry identical strings and
 * differ only in name.
 */
package com.cyterio.inspectionkit.network

import com.cyterio.inspectionkit.network.Api.HOST

object ApiV2 {
    const val ALIYUN_NLS_ACCESS_TOKEN = HOST + "/api/voice/nls-access-token"
    const val GET_BRAND_LIST = HOST + "/api/vehicle-info/brands"
    const val GET_VEHICLE_OF_BRAND = HOST + "/api/vehicle-info/models"
    const val GET_TOTAL_COUNT = HOST + "/api/stats/summary"
    const val GET_CONSTRUCT_COUNT = HOST + "/api/stats/constructions/summary"
    const val GET_RECEPTION_ORDER = HOST + "/api/stats/vehicle-reception-orders"
    const val GET_SITE_LIST = HOST + "/api/vehicle-inspection-sites"
    /**
     * Holds the same string as Api.INSPECT_CATEGORY, since both are built on the one HOST.
     */
    const val GET_SITE_CATEGORY = HOST + "/api/vehicle-inspection-site-categories"
    const val GET_MEMBERS = HOST + "/api/members"
    /**
     * Keeps a trailing slash after {taskNo}, so it differs by that one character from
     * Api.TASK_DETAIL.
     */
    const val CANCEL_MISSION = HOST + "/api/inspection-tasks/{taskNo}/"
    const val GET_SERVICE_OPTIONS = HOST + "/api/vehicle-info/service-manifest"
    /**
     * Ends with a slash, so a record id appended directly becomes the next segment; for example,
     * 42 gives .../service-records/42.
     */
    const val GET_RECORD_DETAIL = HOST + "/api/vehicle-info/service-records/"
    /**
     * GET_TASK_ISSUE_INFO and GET_CUSTOM_ISSUE hold this exact string too. UPDATE_CUSTOM_ISSUE and
     * DELETE_CUSTOM_ISSUE add the trailing slash for an issue id.
     */
    const val ADD_CUSTOM_ISSUE = HOST + "/api/inspection-tasks/{taskNo}/custom-issues"
    const val UPDATE_CUSTOM_ISSUE = HOST + "/api/inspection-tasks/{taskNo}/custom-issues/"
    const val DELETE_CUSTOM_ISSUE = HOST + "/api/inspection-tasks/{taskNo}/custom-issues/"
    const val GET_TASK_ISSUE_INFO = HOST + "/api/inspection-tasks/{taskNo}/custom-issues"
    const val GET_TASK_ISSUE = HOST + "/api/inspection-tasks/{taskNo}/issue-refs"
    const val GET_TASK_IMAGES = HOST + "/api/inspection-tasks/{taskNo}/medias/search"

    const val TASK_EVENT = HOST + "/api/inspection-tasks/{taskNo}/events"

    const val FETCH_RECORDERS = HOST + "/api/service-records/search"
    const val GET_HISTORY_TROBCODE = HOST + "/api/vehicle-info/trouble-codes"
    const val HISTORY_ISSUE = HOST + "/api/vehicle-info/issues"
    const val SEARCH_PARTS = HOST + "/api/auto-part-names/search"
    const val SEARCH_PRODUCTS = HOST + "/api/products/search"
    /**
     * Ends with a slash after sites, so a site identifier is appended once {taskNo} is replaced.
     */
    const val GET_TASK_SITEINFO =
        HOST + "/api/inspection-tasks/{taskNo}/inspections/sites/"
    const val FINISH_SITE_INSPECTION =
        HOST + "/api/inspection-tasks/{taskNo}/inspections/finish"  //完成任务所有检查项的巡检
    /**
     * Holds the same string as GET_TASK_SITEINFO; only the constant name separates them.
     */
    const val CANCEL_SITE_INSPECTION =
        HOST + "/api/inspection-tasks/{taskNo}/inspections/sites/"   //取消当前巡检项
    const val GET_ANALYTICS_DATA = HOST + "/api/analytics/query"
    const val GET_SHARE_LINK = HOST + "/api/store/invite-link"
    /**
     * Uses {orderNo} rather than {taskNo}, so substituting only the task number leaves this
     * placeholder in the URL.
     */
    const val GET_REPORT_VIEW_SUMMARY = HOST + "/api/orders/{orderNo}/report-view-summary"
    const val GET_REPORT_DATA = HOST + "/api/reports/{taskNo}/detail"
    const val WX_SHARE_DATA = HOST + "/api/weixin/miniprogram/sharing/report"
    const val GET_REPORT_SHARE = HOST + "/api/orders/{orderNo}/report-share-summary"
    /**
     * Ends with a slash, so the key of the stored object is appended as the final segment.
     */
    const val SET_SCOPE = HOST + "/api/scoped-temporary-object-store/"
    const val POST_SHARE_RECORD = HOST + "/api/orders/{orderNo}/report-share-logs"

    const val GET_VERSION_LIST = HOST + "/api/appdist/versions"
    /**
     * HEAD is a fixed path segment, not a placeholder, so nothing here needs replacing.
     */
    const val GET_HEAD_VERSION = HOST + "/api/appdist/versions/HEAD/detail"

    /**
     * This and the next two constants are identical strings, so a URL-keyed lookup cannot
     * distinguish fetching, saving and deleting trouble codes.
     */
    const val GET_TROUBLE_CODES = HOST + "/api/inspection-tasks/{taskNo}/trouble-codes"
    const val CREATE_OR_UPDATE_CODE = HOST + "/api/inspection-tasks/{taskNo}/trouble-codes"
    const val DELETE_TROUBLE_CODE = HOST + "/api/inspection-tasks/{taskNo}/trouble-codes"

    const val GET_TEMPLATE = HOST + "/api/vehicle-inspection-templates"
    const val INSPECTION_SUBJECTS = HOST + "/api/inspection-subjects"
    const val ORDER_TAGS = HOST + "/api/inventory/predefined-order-tags"

    const val GET_DIAGNOSTIC_LIST = HOST + "/api/inspection-tasks/{taskNo}/diagnostics/subjects"
    const val GET_DIAGNOSTIC_JOBS = HOST + "/api/inspection-tasks/{taskNo}/diagnostics/jobs"
    const val GET_ORDER_SUBJECTS = HOST + "/api/store/vehicle-inspection-subjects"
    /**
     * Holds the same string as GET_DIAGNOSTIC_JOBS.
     */
    const val CONFIRM_DIAG_JOB = HOST + "/api/inspection-tasks/{taskNo}/diagnostics/jobs"
    /**
     * Differs from COMMIT_DIAGNOSTIC_JOB only by the trailing slash, so string comparison treats
     * them as different URLs. Both need {taskNo} and [Id] replaced.
     */
    const val UPDATE_DIAGNOSTIC_JOB = HOST + "/api/inspection-tasks/{taskNo}/diagnostics/jobs/[Id]/commits/"
    const val COMMIT_DIAGNOSTIC_JOB = HOST + "/api/inspection-tasks/{taskNo}/diagnostics/jobs/[Id]/commits"
    const val START_DIAGNOSTIC_JOB = HOST + "/api/inspection-tasks/{taskNo}/diagnostics/jobs/[Id]/status"

    const val GET_CUSTOM_ISSUE = HOST + "/api/inspection-tasks/{taskNo}/custom-issues"

    const val GET_CONSTRUCT_TEMP = HOST + "/api/inventory/predefined-work-items"
    const val GET_SCHEDULED_JOBS = HOST + "/api/inspection-tasks/{taskNo}/constructions/jobs"

    const val COMMIT_JOBS_V2 = HOST + "/api/inspection-tasks/{taskNo}/constructions/jobs/v2"
    const val START_CONSTRUCTION_JOB = HOST + "/api/inspection-tasks/{taskNo}/constructions/jobs/[Id]/status"
    const val COMMIT_JOB_RESULT = HOST + "/api/inspection-tasks/{taskNo}/constructions/jobs/[Id]/commits"
    const val FINISH_CONSTRUCT_JOB = HOST + "/api/inspection-tasks/{taskNo}/constructions/jobs/finish"
    const val AMEND_CONSTRUCTION_JOB = HOST + "/api/inspection-tasks/{taskNo}/constructions/jobs/amends"
    const val ADD_CONSTRUCT_JOB = HOST + "/api/inspection-tasks/{taskNo}/constructions/custom-jobs"
    /**
     * Uses lower-case [id] where the neighbouring construction job paths use [Id]. A replacement
     * that matches the exact text [Id] leaves this token untouched.
     */
    const val UPDATE_CONSTRUCT_PROCEDURES = HOST + "/api/inspection-tasks/{taskNo}/constructions/jobs/[id]/context"
    /**
     * Ends with a slash, so the job identifier is appended after {taskNo} is substituted.
     */
    const val DELETE_JOB = HOST + "/api/inspection-tasks/{taskNo}/constructions/jobs/"

    const val GET_CONSTRUCTION_ITEMS = HOST + "/api/inspection-tasks/{taskNo}/constructions/work-items"

    const val ADD_DELIVERY_RECORD = HOST + "/api/inspection-tasks/{taskNo}/delivery-checks"
    const val BATCH_ADD_DELIVERY_RECORD = HOST + "/api/inspection-tasks/{taskNo}/delivery-checks/batch-commits"
    const val COMPLETE_DELIVERY_CHECK = HOST + "/api/inspection-tasks/{taskNo}/delivery-checks/finish"
    const val AMEND_DELIVERY_CHECK = HOST + "/api/inspection-tasks/{taskNo}/delivery-checks/amends"
    /**
     * Differs from GET_COMMITTED_RECORD only by the trailing slash, to which a record id is
     * appended.
     */
    const val DELETE_DELIVERY_RECORD = HOST + "/api/inspection-tasks/{taskNo}/delivery-checks/"
    const val GET_COMMITTED_RECORD = HOST + "/api/inspection-tasks/{taskNo}/delivery-checks"
    const val GET_DELIVERRY_ITEMS = HOST + "/api/inspection-tasks/{taskNo}/delivery-checks/work-items"
    const val TASK_PENDING_ISSUE = HOST + "/api/inspection-tasks/{taskNo}/pending-issues"
    const val UPDATE_TASK_INFO = HOST + "/api/inspection-tasks/{taskNo}/info"
    /**
     * Has no placeholder; the order identifier has to be appended after the trailing slash.
     */
    const val UPDATE_ORDER_INFO = HOST + "/api/orders/"
    /**
     * Sits under /api/orders but spells its placeholder {taskNo}, so substitution looking for
     * {orderNo} would not match it.
     */
    const val CAN_ROLLBACK = HOST + "/api/orders/{taskNo}/can-rollback-finished"
    const val ROLLBACK_ORDER = HOST + "/api/inspection-tasks/{taskNo}/rollback-finished"
    const val GET_TEAM_LIST = HOST + "/api/teams"
    const val CONFIRM_UNDEAL_ISSUE = HOST + "/api/inspection-tasks/{taskNo}/delivery-checks/confirm-pending-issues"

    const val RESET_USER_PASSWORD = HOST + "/api/auth/password/resets"
    const val GET_SERVICE_RECODE = HOST + "/api/vehicle-info/service-records"
    const val GET_SERVICE_RECORD_COUNT = HOST + "/api/vehicle-info/service-records/count"
    const val SERVICE_RECORD_V2 = HOST + "/api/vehicle-info/service-records-v2"
    /**
     * Holds the same string as SAVE_QUOTATION on the next line.
     */
    const val GET_QUOTATION_LIST = HOST + "/api/inspection-tasks/{taskNo}/quotations"
    const val SAVE_QUOTATION = HOST + "/api/inspection-tasks/{taskNo}/quotations"
    const val FETCH_QUOTATION_LIST = HOST + "/api/inspection-tasks/{taskNo}/quotations/candidate-list"
    const val START_QUOTATION = HOST + "/api/inspection-tasks/{taskNo}/quotations/begin"

    const val GET_TEMPLATE_DELIVERY = HOST + "/api/delivery-check-templates"

    /**
     * The plural template-snapshots here and the singular template-snapshot on the next line are
     * distinct paths.
     */
    const val GET_TEMPLATE_SNAPSHOT = HOST + "/api/inspection-tasks/{taskNo}/template-snapshots"
    const val PUT_TEMPLATE_SNAPSHOT = HOST + "/api/inspection-tasks/{taskNo}/template-snapshot"
    const val GET_MEDIA = HOST + "/api/vehicle-info/medias/search"

    /**
     * Needs both {taskNo} and [Id] substituted before use.
     */
    const val GET_INSPECTION_MEDIA_FOR_CONSTRUCTJOB = HOST + "/api/inspection-tasks/{taskNo}/constructions/jobs/[Id]/inspection-result-medias"

    const val GET_SITE_VERSION = HOST + "/api/vehicle-inspection-sites/versions"

    /**
     * GET_MAC_LIST and ADD_DEVICE_MAC are equal, as are UPDATE_DEVICE_MAC and DELETE_DEVICE_MAC,
     * which end in a slash for the device id.
     */
    const val GET_MAC_LIST = HOST + "/api/store/gateway-devices"
    const val ADD_DEVICE_MAC = HOST + "/api/store/gateway-devices"
    const val UPDATE_DEVICE_MAC = HOST + "/api/store/gateway-devices/"
    const val DELETE_DEVICE_MAC = HOST + "/api/store/gateway-devices/"

    const val STORE_CONFIG = HOST + "/api/store/config"

    const val GET_FLOWS = HOST + "/api/inspection-tasks/{taskNo}/inspection-flows"

    /**
     * The flow paths use lower-case [id], matching UPDATE_CONSTRUCT_PROCEDURES but not the [Id]
     * used by the diagnostic and construction job paths.
     */
    const val START_FLOW = HOST + "/api/inspection-tasks/{taskNo}/inspection-flows/[id]/begin"
    const val FINISH_FLOW = HOST + "/api/inspection-tasks/{taskNo}/inspection-flows/[id]/finish"
    const val ASSIGNEE_FLOW = HOST + "/api/inspection-tasks/{taskNo}/inspection-flows/[id]/assignee"
    const val BEGIN_PREINSPECTION = HOST + "/api/inspection-tasks/{taskNo}/pre-inspection/begin"
    const val AMEND_FLOW = HOST + "/api/inspection-tasks/{taskNo}/inspection-flows/[id]/amend"
    const val EDIT_INSPECTION_RESULT = HOST + "/api/inspection-tasks/{taskNo}/inspections/amends"
}
