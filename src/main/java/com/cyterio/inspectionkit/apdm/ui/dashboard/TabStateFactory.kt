package com.cyterio.inspectionkit.apdm.ui.dashboard

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Each call creates a new mutable Compose state that starts at "running".
 */
private object TabStateFactory : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("running")
}
