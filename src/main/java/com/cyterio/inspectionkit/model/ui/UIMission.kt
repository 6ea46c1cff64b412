/*
 * Holds a mission's display state. Status 0 means not started, 2 means finished, and any other
 * value counts as started but unfinished.
 */
package com.cyterio.inspectionkit.model.ui

data class UIMission(
    val name: String,
    val status: Int,
    val shared: Boolean,
    val viewed:Boolean,
    val type: String = "inspection",
    val serverAgentName: String? = null,
    val items: List<UIMissionItem>,
) {
    fun finished(): Boolean {
        return status == 2
    }
    fun started(): Boolean {
        return status != 0
    }

    fun isPreInspection(): Boolean {
        return type == "preinspection"
    }

    fun addButtonText():String {
        // The first keyword check wins if the name holds both keywords. A name with neither
        // keyword gets an empty label.
        if (name.contains("检测")) {
            return "添加检测任务"
        } else if (name.contains("施工")) {
            return "添加施工任务"
        } else {
            return ""
        }
    }

    companion object {
        /**
         * Status 0 makes started() and finished() both false.
         */
        fun emptyMission(type: String):UIMission {
            return UIMission("",0,false,false, type, null,listOf())
        }
    }
}
