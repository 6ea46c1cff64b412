/*
 * Shared pieces for the feed screens: two text colours, a single-line text field whose keyboard
 * action is Search, and two Reservation helpers. statusLabel finds the first ReservationStatusTab
 * whose statuses contain the reservation's status, and detailLines turns a reservation into
 * display lines.
 */
package com.cyterio.inspectionkit.composeUI.feed.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.composeUI.feed.model.Reservation
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.ReservationStatusTab

internal val FeedText = Color(0xFF111827)
internal val FeedMuted = Color(0xFF6B7280)

/** A text field of the detail and form pages; the keyboard's search action submits. */
@Composable
internal fun FeedSearchField(value: String, placeholder: String, onValueChange: (String) -> Unit, onSearch: () -> Unit) {
    // The padding before the background sets the white rounded box 12dp in from the sides. The
    // padding after it spaces the text inside the box. The placeholder is drawn only while value
    // is empty, so it goes away at the first typed character.
    androidx.compose.foundation.text.BasicTextField(
        value = value,
        onValueChange = onValueChange,
        singleLine = true,
        keyboardOptions = androidx.compose.foundation.text.KeyboardOptions(imeAction = androidx.compose.ui.text.input.ImeAction.Search),
        keyboardActions = androidx.compose.foundation.text.KeyboardActions(onSearch = { onSearch() }),
        textStyle = androidx.compose.ui.text.TextStyle(color = FeedText, fontSize = 14.sp),
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 12.dp, end = 12.dp, top = 10.dp)
            .background(Color.White, RoundedCornerShape(18.dp))
            .padding(horizontal = 14.dp, vertical = 9.dp),
        decorationBox = { inner ->
            if (value.isEmpty()) Text(placeholder, color = FeedMuted, fontSize = 14.sp)
            inner()
        },
    )
}

/**
 * Tabs are checked in declaration order, so if a status appears in two tabs the first one's label
 * wins. A tab with null statuses never matches, and a status found in no tab gives null.
 */
internal fun Reservation.statusLabel(): String? =
    ReservationStatusTab.entries.firstOrNull { status in it.statuses.orEmpty() }?.label

/**
 * Always returns five entries, in a fixed order. Missing parts become empty strings instead of
 * being dropped; for example, a null customerName with a phone gives just the phone.
 */
internal fun Reservation.detailLines(): List<String> = listOf(
    listOfNotNull(customerName, customerPhone).joinToString(" · "),
    vehicleName,
    "到店时间 $expectedArrivalAt".takeIf { expectedArrivalAt.isNotBlank() }.orEmpty(),
    expectedItems.orEmpty(),
    "服务顾问 $serviceAgentName".takeIf { serviceAgentName.isNotBlank() }.orEmpty(),
)
