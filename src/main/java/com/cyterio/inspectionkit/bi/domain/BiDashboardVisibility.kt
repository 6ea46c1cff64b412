/*
 * Maps integer codes 1 and 2 to dashboard visibility values.
 */
package com.cyterio.inspectionkit.bi.domain

enum class BiDashboardVisibility(val code: Int) {
    Private(1),
    Store(2);

    companion object {
        /**
         * A null or unmatched code yields null.
         */
        fun of(value: Int?): BiDashboardVisibility? =
            values().firstOrNull { value != null && it.code == value }
    }
}
