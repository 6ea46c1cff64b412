/*
 * Exposes one shared composable lambda whose content is AppNavHost, usable wherever composable
 * content is expected.
 */
package com.cyterio.inspectionkit.fragment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.cyterio.inspectionkit.composeUI.AppNavHost

internal val appNavHostContent =
    composableLambdaInstance(
        1446774244,
        false,
    ) @Composable { AppNavHost() }
