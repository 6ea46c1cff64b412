/*
 * Pairs each dashboard permission level with its lowercase wire string.
 */
package com.cyterio.inspectionkit.bi.domain

/**
 * 看板权限等级，对应 wire 形态(`none`/`view`/`edit`/`manage`)。
 * 未知取值时 `of()` 返回 null，由调用方决定降级。
 */
enum class BiDashboardPermission(val wire: String) {
    None("none"),
    View("view"),
    Edit("edit"),
    Manage("manage"),
    ;

    companion object {
        /**
         * Exact match only, so "VIEW", an unknown value or null all return null.
         */
        fun of(value: String?): BiDashboardPermission? = entries.firstOrNull { it.wire == value }
    }
}
