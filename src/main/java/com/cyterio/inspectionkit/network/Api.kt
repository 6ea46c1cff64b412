/*
 * Collects server endpoint paths as compile-time string constants, each formed by prefixing a path
 * with HOST. Segments in curly braces or square brackets are stored literally. Whatever sends a
 * request must substitute the task number, site id or template id first.
 */
package com.cyterio.inspectionkit.network

object Api {
    /**
     * Every constant built from this one is a const val, so Kotlin inlines the values into callers
     * at compile time. Changing it therefore means rebuilding every module that reads these
     * constants.
     */
    const val HOST = ""

    const val LOGIN_BY_PHONE = HOST + "/api/auth/login"
    const val CREATE_ORDER = HOST + "/api/orders/new"
    const val CREATE_ORDER_v2 = HOST + "/api/orders/v2"
    const val GET_CARINFO_BY_VIN = HOST + "/api/vehicle-info/vin-info"
    const val DISTINGUISH_VIN = HOST + "/api/ocr/vin"
    const val DISTINGUISH_CARD = HOST + "/api/ocr/license-plate-no"
    const val GET_SERVER_LIST = HOST + "/api/store/service-agents"
    //验证码相关
    const val SEND_SMS_CODE = HOST + "/api/sms/verify-code"
    const val GET_TICKET = HOST + "/api/sms/verify-code/tickets"

    const val UPLOAD_FILE = HOST + "/api/medias"

    const val START_MISSION = HOST + "/api/inspection-tasks/{taskNo}/assignments"
    /**
     * Holds the same string as ADD_TASK_SITE below, so anything keyed on the URL alone cannot tell
     * the two apart.
     */
    const val DELETE_TASK_SITE = HOST + "/api/inspection-tasks/{taskNo}/target-sites"
    const val ADD_TASK_SITE = HOST + "/api/inspection-tasks/{taskNo}/target-sites"
    const val FINISH_TASK = HOST + "/api/inspection-tasks/{taskNo}/status"

    const val INSPECT_CART_LIST = HOST + "/api/inspection-tasks"
    const val TASK_DETAIL = HOST + "/api/inspection-tasks/{taskNo}"
    const val INSPECT_CART_DETAIL = HOST + "/api/vehicle-inspection-sites/templates/{templatesId}"
    const val GET_SITE_ITEMS = HOST + "/api/vehicle-inspection-sites/{siteId}"
    const val START_INSPECT_OPTION = HOST + "/api/inspection-tasks/{taskNo}/inspections/sites"
    /**
     * Needs two substitutions, {taskNo} and [Id], and holds the same string as
     * UPLOAD_INSPECT_DATA.
     */
    const val UPDATE_INSPECT_DATA = HOST + "/api/inspection-tasks/{taskNo}/inspections/sites/[Id]/commits"
    const val UPLOAD_INSPECT_DATA =
        HOST + "/api/inspection-tasks/{taskNo}/inspections/sites/[Id]/commits"
    /**
     * Ends with a slash, so a site identifier appended after {taskNo} is replaced becomes the last
     * path segment.
     */
    const val DELETE_INSPECT_RECORDER = HOST + "/api/inspection-tasks/{taskNo}/sites/"
    const val CAR_INSPECT_RECORDER = ""
    const val INSPECT_ITEM_LIST = HOST + "/api/vehicle-inspection-sites/templates"
    const val INSPECT_CATEGORY = HOST + "/api/vehicle-inspection-site-categories"
    const val INSPECT_TOOL = HOST + "/api/inspection-tools"

    //用户信息
    const val GET_USER_INFO = HOST + "/api/auth/user"
    const val UPDATE_USER_INFO = HOST + "/api/user/profile"
    const val UPDATE_USER_MOBILE = HOST + "/api/user/profile/mobile"
    const val UPDATE_PASS_WORD = HOST + "/api/auth/password"

    const val FEED_BACK = ""
    const val ACTIVATE_DEVICE = "/api/devices/activate"
}
