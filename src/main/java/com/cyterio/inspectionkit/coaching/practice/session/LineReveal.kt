package com.cyterio.inspectionkit.coaching.practice.session

/** The debrief's transcript play-through, flat rather than as a list per turn: the turn being
 * revealed and a "shown" count. */
data class LineReveal(val turn: Int?, val shown: Int)
