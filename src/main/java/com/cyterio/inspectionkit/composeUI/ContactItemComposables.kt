/*
 * Two row-scoped composable slots for contact items, both empty.
 */
package com.cyterio.inspectionkit.composeUI

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

val ContactItemOne: @Composable RowScope.() -> Unit = {

}

val ContactItemTwo: @Composable RowScope.() -> Unit = {

}
