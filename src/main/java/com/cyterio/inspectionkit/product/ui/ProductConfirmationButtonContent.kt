/*
 * Small composables for the product confirmation controls: a text label and back and forward arrow
 * icons with fixed accessibility descriptions.
 */
package com.cyterio.inspectionkit.product.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The RowScope receiver means this can only be called inside a row-scoped content lambda, such as
 * a Button's.
 */
@Composable
internal fun RowScope.ProductConfirmationUnusedText() {
    Text("暂不使用")
}

/**
 * The previous and next icons use the same ARGB tint literal, so changing one alone makes them
 * differ.
 */
@Composable
internal fun ProductConfirmationPreviousIcon() {
    Icon(Icons.Default.ArrowBack, contentDescription = "上一个", tint = Color(0xFF2873DF))
}

@Composable
internal fun ProductConfirmationNextIcon() {
    Icon(Icons.Default.ArrowForward, contentDescription = "下一个", tint = Color(0xFF2873DF))
}
