/*
 * Renders a customer list into a lazy list. It adds one keyed row per entry in customers, then a
 * footer that shows a spinner while loading or a tap-to-retry prompt after a failure. Because the
 * class is itself a (LazyListScope) -> Unit, it can be passed wherever lazy list content is
 * expected. On a retry tap it passes its shared state objects unchanged to retryPlanAudienceLoad.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.apdm.data.ApdmPlanAudienceListEntryDto
import com.cyterio.inspectionkit.apdm.data.ApdmPlanRepository
import com.cyterio.inspectionkit.apdm.ui.components.ApdmSpinner
import com.cyterio.inspectionkit.apdm.ui.components.apdmPressable
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors

import kotlinx.coroutines.CoroutineScope

/** items(key) + 加载尾(转圈 / 重试) —— 顾客 list 的渲染体。 */
private class CustomerListContent(
    private val customers: MutableState<List<ApdmPlanAudienceListEntryDto>>,
    private val loading: MutableState<Boolean>,
    private val failed: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val next: MutableState<String?>,
    private val repo: State<ApdmPlanRepository>,
    private val messageId: String,
    private val reading: MutableState<Boolean>,
    private val generation: MutableIntState,
) : (LazyListScope) -> Unit {
    /**
     * Reads customers.value when the list content is built. Keys from customerKey must be unique,
     * because LazyColumn rejects duplicate keys. Index 0 is unstriped, 1 striped, 2 unstriped, and
     * so on.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn
            .itemsIndexed(customers.value, key = { index, item -> customerKey(index, item) }) { index, item ->
                // Odd rows are drawn striped.
                CustomerRow(item, index % 2 == 1)
            }
        // The footer is always added as one extra item after the rows, even when it draws nothing,
        // so an empty customer list still yields one item.
        lazyColumn.item { CustomerListFooter() }
    }

    @Composable
    private fun CustomerListFooter() {
        // Loading is checked first, so when loading and failed are both true the spinner wins.
        // When neither is true the footer draws nothing.
        when {
            loading.value -> Box(
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 20.dp),
                contentAlignment = Alignment.Center,
            ) {
                ApdmSpinner()
            }
            // A tap on this prompt hands every shared state object to retryPlanAudienceLoad, in
            // the order that function takes them.
            failed.value -> Text(
                "没有读取到，点此重试",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 20.dp)
                    .apdmPressable(
                        onClick = {
                            retryPlanAudienceLoad(
                                scope,
                                next,
                                repo,
                                messageId,
                                reading,
                                generation,
                                loading,
                                failed,
                                customers,
                            )
                        },
                        label = "重试",
                    ),
                fontSize = 13.sp,
                color = PrilevioAiColors.primary,
                textAlign = TextAlign.Center,
            )
        }
    }
}
