/*
 * Holds the message center screen's composable lambdas as object vals, created once and reused;
 * each lambdaN wraps the Content of the matching object one to one.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** Composable singleton lambdas for MessageCenterScreen.kt */
internal object ComposableSingletonsMessageCenterScreen {
    /**
     * Content is an extension on LazyItemScope declared inside an object. So `with` brings that
     * object in as the dispatch receiver, and this lambda's own LazyItemScope supplies the
     * extension receiver.
     */
    val lambda1: @Composable LazyItemScope.() -> Unit = { with(MessageCenterScreenLambda1) { Content() } }
    val lambda2: @Composable () -> Unit = { MessageCenterScreenLambda2.Content() }
    val lambda3: @Composable () -> Unit = { MessageCenterScreenLambda3.Content() }
    val lambda4: @Composable () -> Unit = { MessageCenterScreenLambda4.Content() }
    val lambda5: @Composable () -> Unit = { MessageCenterScreenLambda5.Content() }
    val lambda6: @Composable () -> Unit = { MessageCenterScreenLambda6.Content() }
}
