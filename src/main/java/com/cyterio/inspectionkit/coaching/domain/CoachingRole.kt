/*
 * Holds role keys as string constants; some names differ from their values, e.g. Administrator is
 * admin and Technicians is tech.
 */
package com.cyterio.inspectionkit.coaching.domain

/**
 * 角色 key 的字符串取值，集中为常量。
 */
object CoachingRole {
    const val Manager = "manager"
    const val Administrator = "admin"
    const val ServiceAgents = "service_agent"
    const val Marketer = "marketer"
    const val QualityInspector = "quality_inspector"
    const val Quoter = "quoter"
    const val Technicians = "tech"
    const val AgentManager = "agent_manager"
    const val Financial = "financial"
}
