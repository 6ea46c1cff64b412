package com.cyterio.inspectionkit.bi.domain

/**
 * Common supertype for format specs such as [BiFormat].
 */
sealed interface BiFormatSpec
