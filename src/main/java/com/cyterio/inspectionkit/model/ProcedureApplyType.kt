/*
 * Holds four string constants, each equal to its own property name.
 */
package com.cyterio.inspectionkit.model

object ProcedureApplyType {
    val merge = "merge"
    val replace = "replace"
    val ignore = "ignore"
    val resume = "resume"
}
