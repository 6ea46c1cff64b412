package com.cyterio.inspectionkit.composeUI.message.widgets

/** 准入状态。 */
internal enum class Admission { Loading, Allowed, Stale }
