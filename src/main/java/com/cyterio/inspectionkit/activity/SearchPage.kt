package com.cyterio.inspectionkit.activity

import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.composeUI.AppNavHost

/** The order search SearchActivity shows: keyword search, then the advanced form and its results. */
@Composable
fun SearchPage() = AppNavHost()
