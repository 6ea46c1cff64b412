/*
 * Selects which bound of a date range applies: start or end.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

enum class ErpDateTarget { Start, End }
