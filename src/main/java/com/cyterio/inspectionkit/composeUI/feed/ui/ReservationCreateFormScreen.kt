/*
 * Collects a new reservation in five free-text fields and turns them into a
 * CreateReservationRequest for the caller. The field values are kept with rememberSaveable, so
 * they survive recreation of the activity. The submit button is enabled only once an arrival time
 * and either a plate or a phone number are entered, and never while submitting. The arrival time
 * is only checked for being non-blank; the yyyy-MM-dd HH:mm pattern appears only in the
 * placeholder.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.composeUI.feed.model.CreateReservationRequest
import com.cyterio.inspectionkit.composeUI.feed.screen.FeedSearchField

/**
 * New reservation: plate, customer, phone, arrival time and items; [onCreate] gets the request to
 * book (the button waits while [submitting]).
 */
@Composable
fun ReservationCreateFormScreen(submitting: Boolean, onBack: () -> Unit, onCreate: (CreateReservationRequest) -> Unit) {
    var plate by rememberSaveable { mutableStateOf("") }
    var name by rememberSaveable { mutableStateOf("") }
    var phone by rememberSaveable { mutableStateOf("") }
    var arrival by rememberSaveable { mutableStateOf("") }
    var items by rememberSaveable { mutableStateOf("") }
    Column(Modifier.fillMaxSize().background(ReservationCreateColors.PageBackground)) {
        Text("‹ 新建预约", color = ReservationCreateColors.Blue, fontSize = 15.sp, modifier = Modifier.clickable(onClick = onBack).padding(12.dp))
        FeedSearchField(plate, "车牌号", { plate = it }, {})
        FeedSearchField(name, "客户姓名", { name = it }, {})
        FeedSearchField(phone, "手机号", { phone = it }, {})
        FeedSearchField(arrival, "到店时间 (yyyy-MM-dd HH:mm)", { arrival = it }, {})
        FeedSearchField(items, "预约项目", { items = it }, {})
        // For example, an arrival time plus only a customer name is not ready; adding a plate or a
        // phone makes it ready. While submitting, the button is greyed out and ignores taps, so a
        // second request can't be sent from it.
        val ready = arrival.isNotBlank() && (plate.isNotBlank() || phone.isNotBlank()) && !submitting
        // The button is a styled Text. The background is drawn before clickable, and the inner
        // padding comes after it, so the whole coloured block is the tap target.
        Text(
            text = if (submitting) "提交中…" else "创建预约",
            color = Color.White,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp)
                .background(if (ready) ReservationCreateColors.Blue else ReservationCreateColors.SecondaryText, RoundedCornerShape(8.dp))
                .clickable(enabled = ready) {
                    // Every value is trimmed. Optional fields left blank become null. The arrival
                    // time is sent as a string and never nulled, since `ready` already requires it
                    // to be non-blank. The fields are not cleared after onCreate.
                    onCreate(
                        CreateReservationRequest(
                            expectedArrivalAt = arrival.trim(),
                            expectedItems = items.trim().ifBlank { null },
                            customerName = name.trim().ifBlank { null },
                            customerPhone = phone.trim().ifBlank { null },
                            licensePlateNo = plate.trim().ifBlank { null },
                        )
                    )
                }
                .padding(12.dp),
        )
    }
}
