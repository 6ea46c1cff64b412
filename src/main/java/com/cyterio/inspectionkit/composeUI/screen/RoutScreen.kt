/*
 * Fixes a closed set of three singleton objects, each holding its own constant route string.
 */
package com.cyterio.inspectionkit.composeUI.screen

sealed class RoutScreen(val route: String) {

    data object SearchParam : RoutScreen("search_param")

    data object SearchResult : RoutScreen("search_result")

    data object SearchTag : RoutScreen("search_tag")
}
