/*
 * Turns a CoachingScreen request into a navigation call and registers the coaching destinations
 * that those calls reach. navigateCoaching builds the concrete route with CoachingRoute. It then
 * picks one of three calls: navigateEuler (route pattern, concrete route and argument bundle), a
 * plain navigate, or replaceCurrent. coachingGraph registers each pattern through gatedComposable,
 * so every screen renders inside the StoreFeature.Coaching gate. The pattern strings passed to
 * navigateEuler are the same strings registered in coachingGraph, and the bundle keys match their
 * placeholders. Screens move on by calling navigator.openCoaching with new CoachingScreen values
 * built in their exit lambdas.
 */
package com.cyterio.inspectionkit.coaching.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.cyterio.inspectionkit.coaching.practice.report.CoachingReportScreen
import com.cyterio.inspectionkit.coaching.practice.report.CoachingTranscriptScreen
import com.cyterio.inspectionkit.coaching.practice.report.ReportExits
import com.cyterio.inspectionkit.coaching.practice.session.replayTurnOf
import com.cyterio.inspectionkit.coaching.practice.ui.CoachingPracticeScreen
import com.cyterio.inspectionkit.coaching.practice.ui.PracticeExits
import com.cyterio.inspectionkit.coaching.ui.CoachingCaseScreen
import com.cyterio.inspectionkit.coaching.ui.CoachingCatalogScreen
import com.cyterio.inspectionkit.coaching.ui.CoachingCollectionScreen
import com.cyterio.inspectionkit.coaching.ui.CoachingCollectionsScreen
import com.cyterio.inspectionkit.coaching.ui.CoachingHistoryScreen
import com.cyterio.inspectionkit.coaching.ui.CoachingHomeScreen
import com.cyterio.inspectionkit.coaching.ui.CoachingLeaderboardScreen
import com.cyterio.inspectionkit.coaching.ui.CoachingRelatedCasesScreen
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.eulerNavigateArgs
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.navigateEuler
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.replaceCurrent
import com.cyterio.inspectionkit.entitlements.ui.StoreFeatureGate
import com.cyterio.inspectionkit.model.StoreFeature

// Nav-arg fallback for a missing moment turn.
private const val NoMomentTurn = -1

/**
 * Single router for the coaching module.
 *
 * Home, history and non-push catalog/case entries go through
 * **`navigateEuler()`** with their destination pattern and arguments.
 * Push entries and peer screens (collections, related cases, leaderboard,
 * transcript) use plain route-to-route `navigate()`.
 */
fun NavController.navigateCoaching(screen: CoachingScreen) {
    when (screen) {
        // Home and History have no route arguments, so the pattern and the concrete route are the
        // same string and the bundle is empty.
        CoachingScreen.Home -> navigateEuler(
            setOf("coaching"),
            "coaching",
            Bundle(),
        )
        is CoachingScreen.Catalog -> if (screen.push) {
            // The push variant skips the pattern and bundle and navigates straight to the concrete
            // route built by CoachingRoute.catalog.
            navigate(CoachingRoute.catalog(screen.collection, screen.tag, screen.tagName))
        } else {
            // Any of the three bundle values may be null; the registered catalog arguments are
            // nullable strings, so a null one is simply absent on the destination.
            navigateEuler(
                setOf("coaching/cases?collection={collection}&tag={tag}&tagName={tagName}"),
                CoachingRoute.catalog(screen.collection, screen.tag, screen.tagName),
                bundleOf(
                    "collection" to screen.collection,
                    "tag" to screen.tag,
                    "tagName" to screen.tagName,
                ),
            )
        }
        // Collections has a fixed route with no arguments, so no route builder is needed.
        CoachingScreen.Collections -> navigate("coaching/collections")
        is CoachingScreen.Collection -> navigate(CoachingRoute.collection(screen.slug))
        is CoachingScreen.Case -> if (screen.push) {
            // push = true is what the report screen's openCase uses, so the case opens on top of
            // the report.
            navigate(CoachingRoute.case(screen.caseId))
        } else {
            // The bundle key caseId matches the {caseId} placeholder in the pattern.
            navigateEuler(
                setOf("coaching/cases/{caseId}"),
                CoachingRoute.case(screen.caseId),
                bundleOf("caseId" to screen.caseId),
            )
        }
        is CoachingScreen.Related -> navigate(CoachingRoute.related(screen.caseId))
        CoachingScreen.History -> navigateEuler(
            setOf("coaching/history"),
            "coaching/history",
            Bundle(),
        )
        CoachingScreen.Leaderboard -> navigate("coaching/leaderboard")
        // Practice/Report honour the requested mode: NAVIGATE goes through
        // Euler with the destination pattern, PUSH is a plain navigate, and
        // REPLACE swaps the current destination's route in place.
        is CoachingScreen.Practice -> {
            // The route is built once and shared by all three modes; only Navigate also sends a
            // bundle.
            val route = CoachingRoute.practice(screen.attemptId, screen.momentTurn)
            when (screen.mode) {
                // A null momentTurn is sent as NoMomentTurn, the same value the destination
                // declares as its default. For example, momentTurn = null puts momentTurn = -1 in
                // the bundle.
                CoachingNavMode.Navigate -> navigateEuler(
                    setOf("coaching/practice/{attemptId}?momentTurn={momentTurn}"),
                    route,
                    bundleOf(
                        "attemptId" to screen.attemptId,
                        "momentTurn" to (screen.momentTurn ?: NoMomentTurn),
                    ),
                )
                CoachingNavMode.Push -> navigate(route)
                CoachingNavMode.Replace -> replaceCurrent(route)
            }
        }
        is CoachingScreen.Report -> {
            // Report takes the same three modes as Practice but carries only attemptId.
            val route = CoachingRoute.report(screen.attemptId)
            when (screen.mode) {
                CoachingNavMode.Navigate -> navigateEuler(
                    setOf("coaching/practice/{attemptId}/report"),
                    route,
                    bundleOf("attemptId" to screen.attemptId),
                )
                CoachingNavMode.Push -> navigate(route)
                CoachingNavMode.Replace -> replaceCurrent(route)
            }
        }
        is CoachingScreen.Transcript -> navigate(CoachingRoute.transcript(screen.attemptId))
    }
}

/** Registers [route] with its content wrapped in the [StoreFeature.Coaching] gate. */
private fun NavGraphBuilder.gatedComposable(
    route: String,
    arguments: List<NamedNavArgument> = emptyList(),
    content: @Composable (NavBackStackEntry) -> Unit,
) {
    // The gate wraps each destination's content, so the gate is composed first and the screen is
    // composed inside it.
    composable(route, arguments) { entry ->
        StoreFeatureGate(StoreFeature.Coaching) {
            content(entry)
        }
    }
}

/**
 * Registers every coaching destination, each gated behind
 * [StoreFeature.Coaching]. [homeShowsBack] controls the home screen's back
 * button and [onBack] is handed to every screen's back action.
 */
fun NavGraphBuilder.coachingGraph(
    navigator: PrilevioAiNavigator,
    userName: String?,
    homeShowsBack: Boolean = true,
    onBack: () -> Unit,
) {
    // Home is the only screen whose back button can be hidden; homeShowsBack defaults to true.
    gatedComposable(route = "coaching") {
        CoachingHomeScreen(
            navigator = navigator,
            name = userName,
            onBack = onBack,
            showBack = homeShowsBack,
        )
    }
    // collection, tag and tagName are optional query parameters. Each is a nullable string, so an
    // omitted one reads back as null.
    gatedComposable(
        route = "coaching/cases?collection={collection}&tag={tag}&tagName={tagName}",
        arguments = listOf("collection", "tag", "tagName").map { name ->
            navArgument(name) {
                type = NavType.StringType
                nullable = true
            }
        },
    ) { entry ->
        val args = entry.arguments
        // When the entry has no arguments bundle, all three values passed to the catalog are null.
        CoachingCatalogScreen(
            navigator = navigator,
            collection = args?.getString("collection"),
            tag = args?.getString("tag"),
            tagName = args?.getString("tagName"),
            onBack = onBack,
        )
    }
    gatedComposable(route = "coaching/collections") {
        CoachingCollectionsScreen(navigator, onBack = onBack)
    }
    // slug is a required path argument; orEmpty turns a missing value into an empty string rather
    // than null.
    gatedComposable(
        route = "coaching/collections/{slug}",
        arguments = listOf(navArgument("slug") { type = NavType.StringType }),
    ) { entry ->
        CoachingCollectionScreen(
            navigator = navigator,
            slug = entry.arguments?.getString("slug").orEmpty(),
            onBack = onBack,
        )
    }
    // Case, practice and report read their values through eulerNavigateArgs. Catalog, collection,
    // related and transcript read entry.arguments directly.
    gatedComposable(
        route = "coaching/cases/{caseId}",
        arguments = listOf(navArgument("caseId") { type = NavType.StringType }),
    ) { entry ->
        val args = entry.eulerNavigateArgs()
        CoachingCaseScreen(
            navigator = navigator,
            caseId = args?.getString("caseId").orEmpty(),
            onBack = onBack,
        )
    }
    // Related cases are only reached by a plain route-to-route navigate, with caseId in the path.
    gatedComposable(
        route = "coaching/cases/{caseId}/related",
        arguments = listOf(navArgument("caseId") { type = NavType.StringType }),
    ) { entry ->
        CoachingRelatedCasesScreen(
            navigator = navigator,
            caseId = entry.arguments?.getString("caseId").orEmpty(),
            onBack = onBack,
        )
    }
    // History is one of the entries navigateCoaching sends through navigateEuler.
    gatedComposable(route = "coaching/history") {
        CoachingHistoryScreen(navigator, onBack = onBack)
    }
    // The leaderboard screen takes no navigator, so it can only go back.
    gatedComposable(route = "coaching/leaderboard") {
        CoachingLeaderboardScreen(onBack = onBack)
    }
    // momentTurn is a non-nullable IntType with default NoMomentTurn. A route without ?momentTurn=
    // therefore yields -1 instead of a missing value.
    gatedComposable(
        route = "coaching/practice/{attemptId}?momentTurn={momentTurn}",
        arguments = listOf(
            navArgument("attemptId") { type = NavType.StringType },
            navArgument("momentTurn") {
                type = NavType.IntType
                defaultValue = NoMomentTurn
            },
        ),
    ) { entry ->
        val args = entry.eulerNavigateArgs()
        val attemptId = args?.getString("attemptId").orEmpty()
        // getInt falls back to NoMomentTurn when the key is absent. If the whole bundle is null,
        // replayTurnOf receives null instead.
        val replayTurn = replayTurnOf(args?.getInt("momentTurn", NoMomentTurn))
        CoachingPracticeScreen(
            attemptId = attemptId,
            replayTurn = replayTurn,
            exits = PracticeExits(
                // Finished: show the report in place of the session.
                {
                    // Replace mode puts the report in the finished session's place instead of
                    // pushing it on top.
                    navigator.openCoaching(
                        CoachingScreen.Report(attemptId = attemptId, mode = CoachingNavMode.Replace)
                    )
                },
                // Restart the same attempt at the same replay turn.
                {
                    // The same replayTurn from this entry is passed back as momentTurn. A restart
                    // therefore resumes at the turn the session was opened with, again in Replace
                    // mode.
                    navigator.openCoaching(
                        CoachingScreen.Practice(
                            attemptId = attemptId,
                            momentTurn = replayTurn,
                            mode = CoachingNavMode.Replace,
                        )
                    )
                },
                onBack,
            ),
        )
    }
    gatedComposable(
        route = "coaching/practice/{attemptId}/report",
        arguments = listOf(navArgument("attemptId") { type = NavType.StringType }),
    ) { entry ->
        val args = entry.eulerNavigateArgs()
        // The attempt id is captured once and reused by the back, retry, transcript and case exits
        // below.
        val attemptId = args?.getString("attemptId").orEmpty()
        // retryMoment pushes a practice session above the report, so the report stays underneath
        // it. practise instead replaces the report with a session for attempt.id that has no
        // moment turn.
        CoachingReportScreen(
            attemptId = attemptId,
            exits = ReportExits(
                back = onBack,
                // Replay the attempt from a given moment turn.
                retryMoment = { turn ->
                    navigator.openCoaching(
                        CoachingScreen.Practice(
                            attemptId = attemptId,
                            momentTurn = turn,
                            mode = CoachingNavMode.Push,
                        )
                    )
                },
                openCase = { card ->
                    navigator.openCoaching(CoachingScreen.Case(caseId = card.id, push = true))
                },
                practise = { attempt ->
                    navigator.openCoaching(
                        CoachingScreen.Practice(
                            attemptId = attempt.id,
                            momentTurn = null,
                            mode = CoachingNavMode.Replace,
                        )
                    )
                },
                openTranscript = { navigator.openCoaching(CoachingScreen.Transcript(attemptId = attemptId)) },
            ),
        )
    }
    gatedComposable(
        route = "coaching/practice/{attemptId}/transcript",
        arguments = listOf(navArgument("attemptId") { type = NavType.StringType }),
    ) { entry ->
        val attemptId = entry.arguments?.getString("attemptId").orEmpty()
        // exit pushes a practice session at the selected turn above the transcript; onNavigateBack
        // uses the shared onBack.
        CoachingTranscriptScreen(
            attemptId = attemptId,
            onNavigateBack = onBack,
            exit = { turn ->
                navigator.openCoaching(
                    CoachingScreen.Practice(
                        attemptId = attemptId,
                        momentTurn = turn,
                        mode = CoachingNavMode.Push,
                    )
                )
            },
        )
    }
}
