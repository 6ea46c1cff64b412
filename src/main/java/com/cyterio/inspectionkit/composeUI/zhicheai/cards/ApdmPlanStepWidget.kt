/*
 * Describes plan steps as a closed set of payloads, each with a fixed step key, so a `when` over
 * the subtypes is exhaustive.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import com.cyterio.inspectionkit.apdm.data.ApdmDailyWindowDto

sealed interface ApdmPlanStepWidget {
    val step: String

    /** 建议标题。 */
    data class What(val suggested: String) : ApdmPlanStepWidget {
        /**
         * Declared in the body, so the key stays out of equals, copy and toString.
         */
        override val step: String = "what"
    }

    /**
     * 时间窗口 + 发送方式。
     *
     * dailyWindow：日发送时段，可为空。
     */
    data class When(
        val startDate: String,
        val endDate: String?,
        val hasDailyCap: Boolean,
        val dailyCap: Int?,
        val dailyWindow: ApdmDailyWindowDto? = null,
    ) : ApdmPlanStepWidget {
        override val step: String = "when"
    }
}
