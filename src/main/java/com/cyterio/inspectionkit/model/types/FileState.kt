/*
 * Integer states for a file, from 0 to 6, covering processing, completion, failure and deletion.
 */
package com.cyterio.inspectionkit.model.types

object FileState {
    const val DEFAULT = 0
    const val PROCESS = 1
    const val FINISHED = 2
    const val FAILED = 3
    const val UNCOMMITED = 4
    const val DELETED = 5
    const val DELETED_FAIL = 6
}
