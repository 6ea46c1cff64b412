/*
 * Holds one shared composable lambda with a LazyItemScope receiver, so every caller reuses the
 * same instance for that lazy list item body.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposeCompilerApi
import androidx.compose.runtime.internal.composableLambdaInstance

@OptIn(ComposeCompilerApi::class)
internal object `ComposableSingletons$ErpProviderGridKt` {
  /**
   * The body is the INSTANCE of the companion singleton class, and the cast gives the instance the
   * LazyItemScope receiver type its callers expect.
   */
  internal var lambda_1 = composableLambdaInstance(
    920464763,
    false,
    `ComposableSingletons$ErpProviderGridKt$1`.INSTANCE
  ) as @Composable LazyItemScope.() -> Unit
}
