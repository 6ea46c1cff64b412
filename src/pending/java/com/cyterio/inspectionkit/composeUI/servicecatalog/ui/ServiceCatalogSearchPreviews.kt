/*
 * Renders static design-time previews of the catalog search screen. Each @Preview function picks a
 * ServiceItemPickerMode and passes it to CatalogSearchPreview, which draws a header with a fixed
 * query and then one row per sample item. Each row gets a highlight range from where the query
 * appears in the item name, and its selection, focus and divider flags come from its list index.
 * All callbacks are empty lambdas, so taps and typing change nothing.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogItemUi
import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceItemPickerMode
import com.cyterio.inspectionkit.composeUI.servicecatalog.search.CatalogSearchMatch

@Preview(showBackground = true, showSystemUi = false)
@Composable
private fun ConstructionSearchPreview() {
    CatalogSearchPreview(mode = ServiceItemPickerMode.ConstructionSchedule)
}

@Preview(showBackground = true, showSystemUi = false)
@Composable
private fun OrderSearchPreview() {
    CatalogSearchPreview(mode = ServiceItemPickerMode.OrderSubject)
}

@Preview(showBackground = true, showSystemUi = false)
@Composable
private fun ChildOrderSearchPreview() {
    // Passes the same mode as OrderSearchPreview, so both previews render identically.
    CatalogSearchPreview(mode = ServiceItemPickerMode.OrderSubject)
}

@Preview(showBackground = true, showSystemUi = false)
@Composable
private fun ReservationCreateSearchPreview() {
    CatalogSearchPreview(mode = ServiceItemPickerMode.Plain)
}

@Preview(showBackground = true, showSystemUi = false)
@Composable
private fun ReservationDetailSearchPreview() {
    CatalogSearchPreview(mode = ServiceItemPickerMode.Plain)
}

@Preview(showBackground = true, showSystemUi = false)
@Composable
private fun LeadSearchPreview() {
    CatalogSearchPreview(mode = ServiceItemPickerMode.Plain)
}

/**
 * The mode goes unchanged to the header, and the row receives only whether it equals
 * ConstructionSchedule.
 */
@Composable
private fun CatalogSearchPreview(mode: ServiceItemPickerMode) {
    // The names vary in length, and one item also sets codeSuffix, so rows can be seen with short,
    // long and two-part text.
    val items = listOf(
        ServiceCatalogItemUi("oil", "更换机油"),
        ServiceCatalogItemUi("filter", "更换机油滤芯及检查发动机润滑系统与密封情况"),
        ServiceCatalogItemUi("fault", "机油压力异常检修", "fault"),
        ServiceCatalogItemUi(
            id = "inspection",
            name = "机油专项检测",
            itemType = "inspection",
            codeSuffix = "检查油位、油质及相关密封状态"
        )
    )
    val construction = mode == ServiceItemPickerMode.ConstructionSchedule
    MaterialTheme {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CatalogSearchHeader(
                mode = mode,
                searchText = "机油",
                onSearchTextChange = {},
                onSelectAll = {},
                onClose = {}
            )
            items.forEachIndexed { index, item ->
                val highlightStart = item.name.indexOf("机油")
                // Index 2 is both selected and focused, index 1 is selected only, and dividers
                // appear only above the first row and below the last.
                CatalogSearchRow(
                    item = item,
                    matches = listOf(
                        CatalogSearchMatch(
                            field = "name",
                            ranges = listOf(
                                highlightStart..(highlightStart + 1)
                            )
                        )
                    ),
                    construction,
                    selected = index == 1 || index == 2,
                    focused = index == 2,
                    showTopDivider = index == 0,
                    showBottomDivider = index == items.lastIndex,
                    onToggle = { }
                )
            }
        }
    }
}
