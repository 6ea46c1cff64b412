/*
 * A back-arrow icon for the manifest list.
 */
package com.cyterio.inspectionkit.product.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
internal fun ProductManifestListBackIcon() {
    // With no tint given, Material3 Icon uses the current LocalContentColor.
    Icon(Icons.Default.ArrowBack, contentDescription = "返回")
}
