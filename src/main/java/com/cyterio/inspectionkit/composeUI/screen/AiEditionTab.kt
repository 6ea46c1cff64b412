/*
 * Pairs a main destination with a display label and an optional store feature.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.model.StoreFeature

class AiEditionTab(
    val destination: MainDestination,
    val label: String,
    val feature: StoreFeature?
)
