/*
 * Pairs a delta visibility flag with the direction that counts as good.
 */
package com.cyterio.inspectionkit.bi.domain

data class BiKpiStyle(val showDelta: Boolean, val deltaGoodWhen: BiDeltaDirection)
