/*
 * Exposes the coaching tab as a composable function object whose can-pop reports land in
 * caller-owned state.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator

internal class AiCoachingTabContent(
    private val navigator: PrilevioAiNavigator,
    private val profileName: String,
    private val tabStackCanPop: MutableState<Boolean>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // remember keeps one callback instance across recompositions; each report overwrites
        // tabStackCanPop with the latest flag.
        AiCoachingTab(navigator, profileName, onCanPopChanged = remember { { canPop: Boolean -> tabStackCanPop.value = canPop } })
    }
}
