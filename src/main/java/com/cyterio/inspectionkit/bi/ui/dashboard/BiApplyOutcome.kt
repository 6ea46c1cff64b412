/*
 * Outcome of applying operations: Ok carries the result, Refused a message.
 */
package com.cyterio.inspectionkit.bi.ui.dashboard

import com.cyterio.inspectionkit.bi.domain.BiApplyOpsResult

sealed class BiApplyOutcome {
    data class Ok(val result: BiApplyOpsResult) : BiApplyOutcome()

    data class Refused(val message: String) : BiApplyOutcome()
}
