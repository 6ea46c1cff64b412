/*
 * Callback that navigates to a coaching collection screen keyed by the collection's slug, using
 * the navigator given at construction; other collection fields are not passed on.
 */
package com.cyterio.inspectionkit.coaching.ui

import com.cyterio.inspectionkit.coaching.domain.CoachingCollection
import com.cyterio.inspectionkit.coaching.navigation.CoachingScreen
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator

private class OpenCollectionAction(private val navigator: PrilevioAiNavigator) : (CoachingCollection) -> Unit {
    override fun invoke(it: CoachingCollection) {
        navigator.openCoaching(CoachingScreen.Collection(it.slug))
    }
}
