package com.cyterio.inspectionkit.rxbus

/**
 * The thread a [Subscribe] method is called on.
 */
enum class ThreadMode {
    /** The Android main thread. */
    MAIN
}
