package com.cyterio.inspectionkit.coaching.practice.session

/** A moment on the call — a turn, and where in it we are, in milliseconds. */
data class LinePosition(val turn: Int, val ms: Long)
