/*
 * Shows a round Compose-drawn floating button over an activity's content frame at the bottom end,
 * and takes it off again. install hosts the button in a ComposeView marked with BUTTON_TAG, and
 * the tag lets both install and remove find that view. Its composition is disposed when the view
 * detaches from the window.
 */
package com.cyterio.inspectionkit.composeUI

import android.content.res.Resources
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyterio.inspectionkit.R
import kotlin.jvm.JvmStatic

object OrderConversationOverlayInstaller {

    private const val BUTTON_TAG = "order_conversation_button"

    @JvmStatic
    fun install(activity: AppCompatActivity, onClick: () -> Unit) {
        val root = activity.findViewById<FrameLayout>(android.R.id.content) ?: return
        // A second install call keeps the first button and its first onClick, and the new onClick
        // is ignored until remove runs.
        if (root.findViewWithTag<View>(BUTTON_TAG) != null) {
            return
        }

        val composeView = ComposeView(activity).apply {
            tag = BUTTON_TAG
            // Detaching, through remove or activity teardown, disposes the composition.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnDetachedFromWindow
            )
            setContent {
                OrderConversationFloatingButton(onClick)
            }
        }

        // As the last child, it is drawn over the frame's earlier children.
        root.addView(composeView, buttonLayoutParams())
    }

    @JvmStatic
    fun remove(activity: AppCompatActivity) {
        val root = activity.findViewById<FrameLayout>(android.R.id.content) ?: return
        // Does nothing when no tagged view is present.
        root.findViewWithTag<View>(BUTTON_TAG)?.let(root::removeView)
    }

    private fun buttonLayoutParams(): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // Sits in the bottom end corner, 160dp above the bottom and 8dp from the right edge.
            gravity = Gravity.BOTTOM or Gravity.END
            rightMargin = 8.dpToPx()
            bottomMargin = 160.dpToPx()
        }
    }

    private fun Int.dpToPx(): Int {
        // Uses the system display density, not the activity's. For example, at density 2.625, 8
        // becomes 21 px and 160 becomes 420 px, with fractions truncated.
        val density = Resources.getSystem().displayMetrics.density
        return (this * density).toInt()
    }
}

@Composable
private fun OrderConversationFloatingButton(onClick: () -> Unit) {
    // Draws a 52dp circle with a diagonal blue gradient. Clip comes first, so the fill and the
    // click ripple follow the circle.
    Box(
        modifier = Modifier
            .size(52.dp)
            .clip(CircleShape)
            .background(
                brush = Brush.linearGradient(
                    colors = listOf(
                        Color(0xFF5577F6),
                        Color(0xFF4D8BFF)
                    )
                )
            )
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // An unspecified tint keeps the drawable's own colors.
        Icon(
            painter = painterResource(id = R.drawable.icon_order_conversation),
            contentDescription = "发起会话",
            modifier = Modifier.size(30.dp),
            tint = Color.Unspecified
        )
    }
}
