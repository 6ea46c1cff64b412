/*
 * Holds the name, timestamp, author and Int status of one job, all mutable.
 */
package com.cyterio.inspectionkit.model.ui

data class UIFaultJob(
    var jobName: String? = null,
    var timestamp: String? = null,
    var author: String? = null,
    var status: Int = 0
)
