/*
 * Lists the three outcomes that inspectionReassignAction can give for a pick.
 */
package com.cyterio.inspectionkit.fragment

enum class InspectionReassignAction { Ignore, Denied, Assign }
