/*
 * Maps a coaching attempt to its id, returned as a nullable Any.
 */
package com.cyterio.inspectionkit.coaching.ui

import com.cyterio.inspectionkit.coaching.domain.CoachingAttemptView

private object AttemptIdKey : (CoachingAttemptView) -> Any? {
    override fun invoke(attempt: CoachingAttemptView): Any? = attempt.id
}
