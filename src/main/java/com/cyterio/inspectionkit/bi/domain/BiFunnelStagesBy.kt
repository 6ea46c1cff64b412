/*
 * Pairs a string key with an ordered list of strings, compared by value.
 */
package com.cyterio.inspectionkit.bi.domain

data class BiFunnelStagesBy(val key: String, val order: List<String>)
