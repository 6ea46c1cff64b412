/*
 * Draws one dropdown menu entry with a 12sp label and, when multi is true, a leading check icon. A
 * remembered boolean becomes true on the first click, after the caller's onClick runs, and the
 * icon then switches to the checked bitmap. Nothing in this function sets it back to false. A
 * divider follows every entry except the one whose index equals lastIndex.
 */
package com.cyterio.inspectionkit.composeUI

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.R

@Composable
fun StateMenuItem(index:Int, value:String, lastIndex:Int,multi:Boolean=false,onClick: () -> Unit) {

    // The flag lives only while this entry stays in composition; when the menu leaves composition,
    // the flag starts again at false.
    val state = remember {
        mutableStateOf(false)
    }

    DropdownMenuItem(
        text = { Text(
            text = value, color = Color.Black, fontSize = 12.sp
        ) },
        onClick = {
            onClick()
            if(!state.value) state.value = true
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .padding(horizontal = 8.dp),
        leadingIcon = if(multi){{  // 多选
            // The LightGray tint is applied on top of both bitmaps.
            Icon(
                modifier = Modifier.width(25.dp).height(25.dp).padding(0.dp),
                bitmap = ImageBitmap.imageResource(if (state.value) R.mipmap.icon_check_blue else R.mipmap.icon_dash_uncheck),
                contentDescription = null,
                tint = Color.LightGray
            )
        }} else null,  // 单选
        contentPadding = PaddingValues(0.dp),)
    // For example, index 2 with lastIndex 2 draws no divider below the last entry.
    if(index != lastIndex){
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 1.dp,
            color = Color.Gray.copy(alpha = 0.5f)
        )
    }
}
