/*
 * Picks the left or right side for a combo chart axis.
 */
package com.cyterio.inspectionkit.composeUI.charts.bi.layout

enum class ComboAxisSide { Left, Right }
