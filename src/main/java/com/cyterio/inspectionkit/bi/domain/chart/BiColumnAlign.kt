/*
 * Offers exactly two column alignments, Left and Right, with no centre.
 */
package com.cyterio.inspectionkit.bi.domain.chart

enum class BiColumnAlign {
    Left,
    Right,
}
