/*
 * Lists the report share channels, each carrying an integer method code.
 */
package com.cyterio.inspectionkit.sharing

enum class ReportShareChannel(val method: Int) {
    WEIXIN(1),
    WECOM(3)
}
