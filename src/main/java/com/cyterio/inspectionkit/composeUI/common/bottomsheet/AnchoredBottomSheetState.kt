/*
 * Holds a bottom sheet's height, in pixels, as Compose state that rests on a sorted list of anchor
 * heights. updateAnchors must run first, because the move calls return early while no anchors are
 * set. Drags change the height directly and only update the target. settle then picks an anchor,
 * and animateTo springs there, stopping any animation already running.
 */
package com.cyterio.inspectionkit.composeUI.common.bottomsheet

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlin.math.abs

@Stable
class AnchoredBottomSheetState(
    initialIndex: Int
) {
    var heightPx by mutableStateOf(0f)
        private set

    var minHeightPx by mutableStateOf(0f)
        private set

    var maxHeightPx by mutableStateOf(0f)
        private set

    var currentIndex by mutableStateOf(initialIndex.coerceAtLeast(0))
        private set

    var targetIndex by mutableStateOf(initialIndex.coerceAtLeast(0))
        private set

    private val initialAnchorIndex = initialIndex.coerceAtLeast(0)
    private var anchorsPx: List<Float> = emptyList()
    private var heightAnimation: Animatable<Float, AnimationVector1D>? = null

    /**
     * Collapsed means nearest the lowest anchor and within one pixel of it, so a sheet dragged
     * just above the minimum does not count.
     */
    val isCollapsed: Boolean
        get() = nearestAnchorIndex(heightPx) == 0 && heightPx <= minHeightPx + 1f

    suspend fun updateAnchors(anchors: List<Float>) {
        // Positive anchors only, deduplicated by whole pixel, ascending
        val normalized = anchors
            .filter { it > 0f }
            .distinctBy { it.toInt() }
            .sorted()

        if (normalized.isEmpty()) return

        // The first non-empty call places the sheet on the initial index, clamped; an initial
        // index of 5 with three anchors gives index 2. Later calls keep the current index when it
        // still exists, else take the anchor nearest the old height.
        val restoreNearest = anchorsPx.isNotEmpty()
        anchorsPx = normalized
        minHeightPx = normalized.first()
        maxHeightPx = normalized.last()

        val nextIndex = when {
            !restoreNearest -> initialAnchorIndex.coerceIn(normalized.indices)
            currentIndex in normalized.indices -> currentIndex
            else -> nearestAnchorIndex(heightPx)
        }

        currentIndex = nextIndex
        targetIndex = nextIndex
        // Height jumps to the anchor without animation, so a new anchor list never leaves the
        // sheet between anchors.
        heightPx = normalized[nextIndex]
    }

    suspend fun animateTo(index: Int) {
        if (anchorsPx.isEmpty()) return

        val targetAnchor = index.coerceIn(anchorsPx.indices)
        targetIndex = targetAnchor
        heightAnimation?.stop()
        // A fresh Animatable starts from the present height, so a drag or snap made since the last
        // animation is kept.
        val animation = Animatable(heightPx)
        heightAnimation = animation
        animation.animateTo(
            targetValue = anchorsPx[targetAnchor],
            animationSpec = spring(
                dampingRatio = Spring.DampingRatioNoBouncy,
                stiffness = Spring.StiffnessMediumLow
            )
        ) {
            heightPx = value
        }
        currentIndex = targetAnchor
        heightPx = anchorsPx[targetAnchor]
        // Clears the field only if it still holds this call's animation, so an animation started
        // later stays stoppable.
        if (heightAnimation === animation) {
            heightAnimation = null
        }
    }

    suspend fun snapTo(index: Int) {
        if (anchorsPx.isEmpty()) return
        val targetAnchor = index.coerceIn(anchorsPx.indices)
        targetIndex = targetAnchor
        heightPx = anchorsPx[targetAnchor]
        currentIndex = targetAnchor
    }

    suspend fun expand() {
        animateTo(anchorsPx.lastIndex)
    }

    suspend fun collapse() {
        animateTo(0)
    }

    suspend fun stop() {
        heightAnimation?.stop()
        heightAnimation = null
    }

    fun dragBy(deltaHeightPx: Float): Float {
        if (anchorsPx.isEmpty()) return 0f
        // Height is clamped to the anchor range, and the part of the delta actually used is
        // returned: at 300 px in 200..400, a delta of 150 reaches 400 and returns 100.
        val targetHeight = (heightPx + deltaHeightPx).coerceIn(minHeightPx, maxHeightPx)
        val consumed = targetHeight - heightPx
        heightPx = targetHeight
        // Only the target follows the drag; currentIndex changes when a later settle or snap
        // lands.
        targetIndex = nearestAnchorIndex(targetHeight)
        return consumed
    }

    suspend fun settle() {
        animateTo(nearestAnchorIndex(heightPx))
    }

    suspend fun settle(velocityYPxPerSecond: Float) {
        if (anchorsPx.isEmpty()) return

        val idx = when {
            // At 560 px/s or more, upward (negative) velocity expands and downward collapses.
            // Slower flings look 0.2 s ahead: at height 500 with velocity 300, the sheet settles
            // on the anchor nearest 440.
            velocityYPxPerSecond <= -FlingVelocityPx -> anchorsPx.lastIndex
            velocityYPxPerSecond >= FlingVelocityPx -> 0
            else -> nearestAnchorIndex(
                heightPx - velocityYPxPerSecond * SnapProjectionFactor
            )
        }
        animateTo(idx)
    }

    private fun nearestAnchorIndex(height: Float): Int {
        // Ties go to the lower index, and with no anchors the result is 0.
        return anchorsPx.indices.minByOrNull { abs(anchorsPx[it] - height) } ?: 0
    }

    private companion object {
        const val FlingVelocityPx = 560f
        const val SnapProjectionFactor = 0.20f
    }
}
