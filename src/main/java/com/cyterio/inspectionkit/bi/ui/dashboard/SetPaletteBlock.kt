/*
 * Suspends while the view model applies the given palette; the palette popup closes only when
 * setPalette returns true and stays open otherwise.
 */
package com.cyterio.inspectionkit.bi.ui.dashboard

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.bi.domain.BiPalette

/** 设置配色：成功后收起弹层。 */
internal class SetPaletteBlock(
    private val viewModel: BiDashboardViewModel,
    private val next: BiPalette,
    private val choosingPalette: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        if (viewModel.setPalette(next)) choosingPalette.value = false
    }
}
