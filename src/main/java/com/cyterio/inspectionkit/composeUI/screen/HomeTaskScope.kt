/*
 * Enum with two constants, Store and Personal, distinguishing home task scopes.
 */
package com.cyterio.inspectionkit.composeUI.screen

internal enum class HomeTaskScope {
    Store,
    Personal
}
