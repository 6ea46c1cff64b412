/*
 * Holds start and end bounds, each flagged inclusive or exclusive.
 */
package com.cyterio.inspectionkit.model

data class Range<T>(val start: T,val end:T,val startInclusive: Boolean,val endInclusive:Boolean)
