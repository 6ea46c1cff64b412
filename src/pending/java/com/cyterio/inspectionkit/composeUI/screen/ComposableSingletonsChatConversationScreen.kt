/*
 * Stores ten no-argument composable lambdas as fields of one object, each calling exactly one icon
 * composable, so callers that need icon content can pass a shared instance instead of building a
 * new lambda each time.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.Composable

object `ComposableSingletons$ChatConversationScreenKt` {

    /**
     * Which icon a field shows is set only by the call inside it, not by its number.
     */
    internal val `lambda-1`: @Composable () -> Unit =
        {
            MoreIcon()
        }

    internal val `lambda-2`: @Composable () -> Unit =
        {
            CheckIcon()
        }

    internal val `lambda-3`: @Composable () -> Unit =
        {
            ImageIcon()
        }

    internal val `lambda-4`: @Composable () -> Unit =
        {
            CameraIcon()
        }

    internal val `lambda-5`: @Composable () -> Unit =
        {
            FileIcon()
        }

    internal val `lambda-6`: @Composable () -> Unit =
        {
            PersonIcon()
        }

    internal val `lambda-7`: @Composable () -> Unit =
        {
            ClipboardIcon()
        }

    internal val `lambda-8`: @Composable () -> Unit =
        {
            ReportIcon()
        }

    internal val `lambda-9`: @Composable () -> Unit =
        {
            WrenchIcon()
        }

    /**
     * Like the others, it takes no arguments, so the icon composable it calls must be callable
     * with none.
     */
    internal val `lambda-10`: @Composable () -> Unit =
        {
            SparkleLineIcon()
        }
}
