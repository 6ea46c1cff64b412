/*
 * Pairs an integer corner radius with a discrete gap step; neither field may be null.
 */
package com.cyterio.inspectionkit.bi.domain

data class BiBarStyle(val cornerRadius: Int, val gap: BiBarGap)
