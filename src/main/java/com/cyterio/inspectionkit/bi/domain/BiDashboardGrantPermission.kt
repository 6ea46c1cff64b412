/*
 * Two access levels, each tied to an integer code used for lookup.
 */
package com.cyterio.inspectionkit.bi.domain

/** 成员对仪表板的访问级别。 */
enum class BiDashboardGrantPermission(val code: Int) {
    /** 仅查看。 */
    View(1),

    /** 可编辑。 */
    Edit(2);

    companion object {
        /**
         * A null or unmatched code, such as 3, returns null.
         */
        fun of(value: Int?): BiDashboardGrantPermission? =
            entries.firstOrNull { it.code == value }
    }
}
