/*
 * Enumerates twelve main-screen destinations; declaration order fixes each constant's ordinal.
 */
package com.cyterio.inspectionkit.composeUI.screen

enum class MainDestination {
    InStore,
    History,
    Maintenance,
    MessageCenter,
    Mine,
    Leads,
    Reservations,
    AiHome,
    AiMarketing,
    AiDashboards,
    AiCoaching,
    Profile
}
