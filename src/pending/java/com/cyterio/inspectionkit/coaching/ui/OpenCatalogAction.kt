/*
 * Navigator callbacks for the catalog screen: a tapped named item opens its catalog entry by slug,
 * titled with the item's name and with fromCatalog set.
 */
package com.cyterio.inspectionkit.coaching.ui

import com.cyterio.inspectionkit.coaching.domain.CoachingNamedItem
import com.cyterio.inspectionkit.coaching.navigation.CoachingScreen
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator

class OpenCatalogAction(private val navigator: PrilevioAiNavigator) : (CoachingNamedItem) -> Unit {
    override fun invoke(row: CoachingNamedItem) = navigator.openCoaching(
        CoachingScreen.Catalog(slug = row.slug, title = row.name, fromCatalog = true),
    )
}


/**
 * Opens the catalog with CoachingScreen.Catalog's default arguments, so no slug or title is
 * passed.
 */
private class BrowseCatalogAction(private val navigator: PrilevioAiNavigator) : () -> Unit {
    override fun invoke() {
        navigator.openCoaching(CoachingScreen.Catalog())
    }
}
