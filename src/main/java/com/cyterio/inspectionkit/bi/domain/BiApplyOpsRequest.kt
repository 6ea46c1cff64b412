/*
 * Pairs a list of dashboard ops with the revision they build on.
 */
package com.cyterio.inspectionkit.bi.domain

data class BiApplyOpsRequest(val baseRevision: Int, val ops: List<BiDashboardOp>)
