package com.cyterio.inspectionkit.coaching.practice.session

/** One bar per coached area: its score and how much it changed. */
data class LiveAreaBar(val area: String, val name: String, val score: Int, val delta: Int)
