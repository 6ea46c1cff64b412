/*
 * Places a card at a top or bottom edge, or before or after an existing card's id.
 */
package com.cyterio.inspectionkit.bi.domain

/**
 * 放置卡片的 anchor：边缘 or 某张既有卡之前/之后（[cardId] 为卡 id）。
 */
sealed class BiPlacementAnchor {
    data class Edge(val edge: BiPlacementEdge) : BiPlacementAnchor()
    data class After(val cardId: String) : BiPlacementAnchor()
    data class Before(val cardId: String) : BiPlacementAnchor()
}
