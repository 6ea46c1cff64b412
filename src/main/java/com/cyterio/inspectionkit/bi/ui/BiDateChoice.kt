package com.cyterio.inspectionkit.bi.ui

import com.cyterio.inspectionkit.bi.domain.BiTimeRange

/**
 * One tab's date state: either follow the dashboard's saved preset, or a within-session override.
 */
sealed class BiDateChoice {
    /** 「自动（跟随仪表盘保存的预设）」 — follow whatever the dashboard saved. */
    object Saved : BiDateChoice()
    /** A within-session pick; `null` = "全时段" (no date bound). */
    data class Override(val range: BiTimeRange?) : BiDateChoice()
}
