/*
 * Groups optional service agent and technician performance over a day count.
 */
package com.cyterio.inspectionkit.model

data class MemberPerformance(
    val days: Int = 0,
    val serviceAgent: ServiceAgentPerformance? = null,
    val technician: TechnicianPerformance? = null,
)
