/*
 * Holds five fixed composable lambdas as values of a single object, so each one is built once and
 * the same instance is reused wherever it is passed. They hold no state and take no parameters.
 * Each icon draws with a fixed tint. The first lambda draws nothing, and the fourth and fifth set
 * their space through padding around the icon rather than through an explicit size.
 */
package com.cyterio.inspectionkit.camerax.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.R

/**
 * 可组合 Lambda 单例（避免重复分配）
 */
internal object `ComposableSingletons$CameraCaptureControlsKt` {

    // Empty content
    internal val `lambda-1`: @Composable () -> Unit = {
    }

    /**
     * Fixes the icon at 32 dp and loads its vector from an app drawable resource, while the other
     * two icons use built-in Material icons.
     */
    internal val `lambda-2`: @Composable () -> Unit = {
        Icon(imageVector = ImageVector.vectorResource(R.drawable.icon_arrow_down), contentDescription = "Exit", modifier = Modifier.size(32.dp), tint = Color.White)
    }

    /**
     * Has a RowScope receiver, so it can only be invoked where a RowScope is supplied, such as a
     * row-based content slot. It sets its own font size and weight.
     */
    internal val `lambda-3`: @Composable RowScope.() -> Unit = {
        Text(text = "完成", fontSize = 16.sp, fontWeight = FontWeight.Medium)
    }

    internal val `lambda-4`: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Refresh, contentDescription = "Retake", modifier = Modifier.padding(20.dp), tint = Color.White)
    }

    internal val `lambda-5`: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Check, contentDescription = "Confirm", modifier = Modifier.padding(15.dp), tint = Color(0xFF07C160))
    }
}
