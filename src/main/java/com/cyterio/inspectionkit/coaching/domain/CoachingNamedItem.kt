package com.cyterio.inspectionkit.coaching.domain

/** 带 slug 与名称的轻量项。 */
data class CoachingNamedItem(
    val slug: String,
    val name: String,
)
