/*
 * Joins id and index, e.g. id "a7" at index 3 gives "a7_3".
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import com.cyterio.inspectionkit.composeUI.feed.model.Lead

private val LeadItemKey = { index: Int, lead: Lead -> "${lead.id}_$index" }
