/*
 * Mutable holder for an optional JobContext, which stays null until a caller assigns it.
 */
package com.cyterio.inspectionkit.dialog

import com.cyterio.inspectionkit.model.JobContext

class Result {
    var context: JobContext? = null
}
