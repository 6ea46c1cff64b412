/*
 * Keeps requests as a snapshot-backed stack: the newest added request supplies color and
 * darkIcons, and with none the values are Transparent and false.
 */
package com.cyterio.inspectionkit.composeUI

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.graphics.Color

class MainStatusBarState {

    private val requests = mutableStateListOf<MainStatusBarRequest>()

    val color: Color
        get() = requests.lastOrNull()?.color ?: Color.Transparent

    val darkIcons: Boolean
        get() = requests.lastOrNull()?.darkIcons ?: false

    fun add(request: MainStatusBarRequest) {
        requests.add(request)
    }

    fun remove(request: MainStatusBarRequest) {
        // Equality is by identity, since the class defines no equals.
        requests.remove(request)
    }
}
