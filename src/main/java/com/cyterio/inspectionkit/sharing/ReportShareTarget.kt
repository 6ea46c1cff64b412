/*
 * Each share target carries the integer value that identifies it.
 */
package com.cyterio.inspectionkit.sharing

/**
 * 分享目标类型。
 */
enum class ReportShareTarget(val value: Int) {
    CUSTOMER(1),
    SERVICE_AGENT(2)
}
