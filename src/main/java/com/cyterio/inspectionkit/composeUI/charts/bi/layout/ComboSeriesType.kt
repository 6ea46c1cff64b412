/*
 * Gives ComboSeries a choice of three kinds for its type field.
 */
package com.cyterio.inspectionkit.composeUI.charts.bi.layout

enum class ComboSeriesType { Bar, Line, Area }
