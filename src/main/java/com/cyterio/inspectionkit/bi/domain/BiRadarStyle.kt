package com.cyterio.inspectionkit.bi.domain

/** Radar fill style. */
data class BiRadarStyle(val fillOpacity: Double)
