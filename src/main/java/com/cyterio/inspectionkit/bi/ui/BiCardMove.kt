/*
 * Direction for reordering a card: one step, or to either end.
 */
package com.cyterio.inspectionkit.bi.ui

/**
 * 卡片调序的方向。
 */
internal enum class BiCardMove {
    Up, Down, First, Last
}
