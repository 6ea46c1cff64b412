/*
 * Lists the two layout modes, each with its lowercase wire string.
 */
package com.cyterio.inspectionkit.bi.domain

enum class BiLayoutMode(val wire: String) { Preset("preset"), Custom("custom") }
