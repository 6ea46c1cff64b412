/*
 * Ties a card ID to the integer x, y, w and h placement values.
 */
package com.cyterio.inspectionkit.bi.domain

data class BiLayoutItem(val cardId: String, val x: Int, val y: Int, val w: Int, val h: Int)
