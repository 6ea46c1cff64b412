package com.cyterio.inspectionkit.composeUI.feed.model

import com.cyterio.inspectionkit.model.AssignTo

/** 预约项入参 */
data class ReservationItemInput(
    val type: String,
    val name: String,
    val templateId: String? = null,
    val customLabel: String? = null,
    val assignedTo: AssignTo? = null
)
