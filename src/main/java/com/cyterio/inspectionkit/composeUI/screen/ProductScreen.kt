/*
 * Draws one product row for a ProductDTO: a checkbox, a 60 by 60 dp cover image, a text column and
 * a right arrow. Tapping the row calls the caller's onClick; apart from the list state handed to
 * the image, the row keeps no state.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.*
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.composeUI.comm.IconCheckBox
import com.cyterio.inspectionkit.composeUI.comm.LazyImage
import com.cyterio.inspectionkit.model.ProductDTO

@Composable
fun ProductItem(
    product: ProductDTO,
    onClick: () -> Unit,
) {
    // Remembered so that this row keeps the same list state across recompositions and passes it to
    // LazyImage each time.
    val lazyState = rememberLazyListState()
    // Padding comes before clickable, so the 10 dp above and below the content is outside the tap
    // area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp)
            .clickable(onClick = onClick), verticalAlignment = Alignment.CenterVertically
    ) {
        IconCheckBox(12.dp) {  }
        LazyImage(
            url = product.coverUrl,
            size = DpSize(60.dp, 60.dp),
            state = lazyState
        )
        // weight(1f) gives the text column the width that the checkbox, image and arrow leave
        // free.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 10.dp)
        ) {
            Text(
                text = product.name.toString(), fontSize = 14.sp, color = Colors.color333,
                fontWeight = FontWeight.Bold
            )
            // Only this line is limited to one line with an ellipsis; the name and title can wrap.
            Text(
                text = product.getBrandAndAgent(),
                fontSize = 12.sp,
                color = Colors.color999,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Text(text = product.title.toString(), fontSize = 10.sp, color = Colors.color666)
        }
        Icon(Icons.Default.KeyboardArrowRight, "", tint = Color.LightGray)
    }
}
