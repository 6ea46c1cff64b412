/*
 * Int codes for a sampling check result: 0 none, 1 passed, 2 failed.
 */
package com.cyterio.inspectionkit.model

object SamplingCheckType {
    const val None: Int = 0
    const val Passed: Int = 1
    const val Failed: Int = 2
}
