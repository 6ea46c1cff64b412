package com.cyterio.inspectionkit.apdm.data

/** Scoped block completed under a scope that was since invalidated. */
class ApdmScopeChangedException : RuntimeException("APDM scope changed")
