package com.cyterio.inspectionkit.coaching.ui

import com.cyterio.inspectionkit.coaching.navigation.CoachingScreen
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator

private class OpenCatalogAction(private val navigator: PrilevioAiNavigator) : () -> Unit {
    override fun invoke() {
        // Builds a new Catalog screen with default arguments on every call.
        navigator.openCoaching(CoachingScreen.Catalog())
    }
}
