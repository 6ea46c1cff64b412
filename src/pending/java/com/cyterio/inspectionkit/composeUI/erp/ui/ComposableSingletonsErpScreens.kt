/*
 * Keeps eight fixed composable lambdas as shared fields, each built once with
 * composableLambdaInstance and cast to the receiver type its call site expects. None capture
 * outside values, so one instance per field can be reused by every caller. The RowScope ones
 * supply row content: detail text, two status labels and two plain texts. The LazyItemScope ones
 * supply lazy list items: a loading indicator and a centred message.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposeCompilerApi
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@OptIn(ComposeCompilerApi::class)
internal object `ComposableSingletons$ErpScreensKt` {
  internal var lambda_1 = composableLambdaInstance(
    823897230,
    false,
    @Composable fun RowScope.() {
      // Both detail rows differ only in their literal text.
      DetailText("\u67e5\u770b\u4e0e\u540c\u6b65\u8ba2\u5355")
    }
  ) as @Composable RowScope.() -> Unit
  internal var lambda_2 = composableLambdaInstance(
    140602310,
    false,
    @Composable fun RowScope.() {
      DetailText("\u67e5\u770b\u5386\u53f2\u540c\u6b65\u8bb0\u5f55")
    }
  ) as @Composable RowScope.() -> Unit
  internal var lambda_3 = composableLambdaInstance(
    707203453,
    false,
    @Composable fun RowScope.() {
      // The two status labels share ErpStatusLabel and differ by colour, ErpWarn here and
      // ErpTextMuted in the next field.
      ErpStatusLabel("\u53bb\u5f00\u542f", ErpWarn)
    }
  ) as @Composable RowScope.() -> Unit
  internal var lambda_4 = composableLambdaInstance(
    1900706644,
    false,
    @Composable fun RowScope.() {
      ErpStatusLabel("\u672a\u5f00\u901a", ErpTextMuted)
    }
  ) as @Composable RowScope.() -> Unit
  internal var lambda_5 = composableLambdaInstance(
    -1413231919,
    false,
    @Composable fun LazyItemScope.() {
      // Fixes the loading item at 52.dp high rather than letting LoadingContent size itself.
      LoadingContent(Modifier.height(52.dp))
    }
  ) as @Composable LazyItemScope.() -> Unit
  internal var lambda_6 = composableLambdaInstance(
    145627450,
    false,
    @Composable fun LazyItemScope.() {
      // fillMaxWidth is needed for TextAlign.Center to centre across the whole item, and the 12.dp
      // top padding separates it from the item above.
      Text(
        "\u6ca1\u6709\u66f4\u591a\u4e86",
        modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
        color = Color(0xFF98A2B3),
        fontSize = 12.sp,
        textAlign = TextAlign.Center
      )
    }
  ) as @Composable LazyItemScope.() -> Unit
  internal var lambda_7 = composableLambdaInstance(
    1580256946,
    false,
    @Composable fun RowScope.() {
      Text("\u91cd\u65b0\u52a0\u8f7d")
    }
  ) as @Composable RowScope.() -> Unit
  internal var lambda_8 = composableLambdaInstance(
    -1524967854,
    false,
    @Composable fun RowScope.() {
      // Sets white colour and 15.sp size explicitly, unlike the previous field's Text, which keeps
      // the defaults.
      Text("\u7acb\u5373\u5f00\u59cb\u96c6\u6210 \u2192", color = Color.White, fontSize = 15.sp)
    }
  ) as @Composable RowScope.() -> Unit
}
