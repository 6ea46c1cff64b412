/*
 * Lists the PlatformUserApp entries an account may sign in to and lets the user pick one before
 * logging in. The only state is the selected app, held locally; it starts at the first default
 * entry, and the bottom button hands it to onLogin.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.model.PlatformUserApp

/**
 * The stores an account may sign in to, shown after a login that answers "app-selection": one row
 * per app, the tapped one selected, and the login button, enabled once a row is selected.
 */
@Composable
fun SelectStoreScreen(
    apps: List<PlatformUserApp>,
    onLogin: (PlatformUserApp) -> Unit
) {
    // The initial selection is the first app with isDefault, or null when there is none; it is
    // remembered without a key, so a new apps list keeps whatever was selected before.
    var selected by remember { mutableStateOf(apps.firstOrNull { it.isDefault }) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Colors.mainBg)
            .padding(16.dp)
    ) {
        Text(
            text = "请选择登录的门店",
            color = Color.Black,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(vertical = 16.dp)
        )
        // weight(1f) makes the list fill the space between the title and the button, which keeps
        // the button at the bottom however many apps there are.
        LazyColumn(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // A row counts as selected when it equals the current selection; a tap replaces the
            // selection, with no toggling off.
            items(apps) { app ->
                StoreItem(app = app, isSelected = selected == app, onClick = { selected = app })
            }
        }
        // The button is disabled while nothing is selected, and the let in onClick also skips
        // onLogin for a null selection.
        Button(
            onClick = { selected?.let(onLogin) },
            enabled = selected != null,
            shape = RoundedCornerShape(24.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Colors.colorBlue),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp)
                .height(48.dp),
            content = `ComposableSingletons$SelectStoreScreenKt`.lambda_1
        )
    }
}
