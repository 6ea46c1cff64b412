/*
 * Wraps a single BiFunnelShow setting as an immutable, value-compared style.
 */
package com.cyterio.inspectionkit.bi.domain

data class BiFunnelStyle(val show: BiFunnelShow)
