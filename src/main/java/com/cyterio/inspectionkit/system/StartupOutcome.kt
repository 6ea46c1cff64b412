package com.cyterio.inspectionkit.system

/** Result of the startup check. */
enum class StartupOutcome {
    Proceed,
    Unreachable,
    Maintenance,
}
