/*
 * Pairs a list of settlement items with an optional title string.
 */
package com.cyterio.inspectionkit.model

import java.util.ArrayList

data class ItemOrg(val items: ArrayList<SettlementItem>, val title: String?)
