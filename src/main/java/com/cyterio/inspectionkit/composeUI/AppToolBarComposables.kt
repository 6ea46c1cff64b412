/*
 * Composable lambdas for a toolbar: a white back-arrow icon, two text buttons and two spacers of
 * different widths. Each text button draws its content from the matching AppToolButton lambda and
 * has an empty click handler.
 */
package com.cyterio.inspectionkit.composeUI

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * RowScope receiver is needed because TextButton passes this lambda its own row scope as content.
 */
val AppToolButton1: @Composable RowScope.() -> Unit = {}

val AppToolTextButton: @Composable RowScope.() -> Unit = {
    TextButton(onClick = {  }, content = AppToolButton1)
}

/**
 * Has no RowScope receiver, so it can go into slots typed as plain () -> Unit; the white tint is
 * fixed and does not follow the theme.
 */
val AppToolIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "返回",
        modifier = Modifier.size(24.dp),
        tint = Color.White
    )
}

val AppToolSpace: @Composable RowScope.() -> Unit = {
    Spacer(modifier = Modifier.size(40.dp))
}

val AppToolButton2: @Composable RowScope.() -> Unit = {}

val AppToolTextButton2: @Composable RowScope.() -> Unit = {
    TextButton(onClick = {  }, content = AppToolButton2)
}

/**
 * At 32 dp this gap is 8 dp narrower than AppToolSpace.
 */
val AppToolSpace2: @Composable RowScope.() -> Unit = {
    Spacer(modifier = Modifier.size(32.dp))
}
