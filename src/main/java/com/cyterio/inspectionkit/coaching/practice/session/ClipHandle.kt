package com.cyterio.inspectionkit.coaching.practice.session

/** Owns one loaded clip's lifetime; [release] unloads it. */
fun interface ClipHandle {
    /**
     * Exceptions thrown here are logged by ClipPlayer, not propagated.
     */
    fun release()
}
