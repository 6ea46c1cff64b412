/*
 * Builds a custom catalog item from the form state, passes it to onAdd, then closes the sheet. The
 * category comes from the option whose key matches the selected key. When no option matches, it
 * falls back to fixed custom values. onAdd runs synchronously before the hide coroutine starts.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.ui

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogItemSource
import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogItemUi
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class SubmitAction(
    private val constructionOptions: List<ConstructionGroupOption>,
    private val onAdd: (ServiceCatalogItemUi) -> Unit,
    private val name: MutableState<String>,
    private val selectedConstructionKey: MutableState<String>,
    private val serviceType: MutableState<CustomServiceType>,
    private val remark: MutableState<String>,
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // This is null when no option has the selected key; if keys repeat, the first match wins.
        val category =
            constructionOptions.firstOrNull { it.key == selectedConstructionKey.value }
                ?.category
        onAdd(
            ServiceCatalogItemUi(
                id = "custom_${UUID.randomUUID()}",
                name = name.value.trim(),
                type = serviceType.value.catalogType,
                typeLabel = serviceType.value.label,
                categoryId = category?.id ?: "custom",
                category = category?.name ?: "自定义",
                remark = remark.value.trim(),
                source = ServiceCatalogItemSource.Custom,
            ),
        )
        scope.launch {
            if (sheetState.isVisible) {
                sheetState.hide()
            }
            onDismiss()
        }
    }
}
