/*
 * Role codes and a lookup from a code to a Chinese job title.
 */
package com.cyterio.inspectionkit.model.types

object RoleType {
    //管理员
    const val MANAGER = "manager"

    //技术人员
    const val TECHNICIAN = "tech"

    //服务顾问
    const val SEVER_AGENT = "service_agent"

    /**
     * Any unrecognized string, as well as MANAGER, gets the manager title.
     */
    fun getJob(str: String): String {
        return when (str) {
            TECHNICIAN -> "施工员"
            SEVER_AGENT -> "服务顾问"
            else -> "管理员"
        }
    }
}
