/*
 * Why a start failed: Changed for a server-reported setup change, Failed otherwise.
 */
package com.cyterio.inspectionkit.coaching.ui.cards

internal enum class SummaryStartProblem { Changed, Failed }
