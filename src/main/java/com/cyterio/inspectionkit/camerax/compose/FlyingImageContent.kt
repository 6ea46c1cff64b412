/*
 * Shows the file at filePath as an image that Coil loads asynchronously and crops to fill its
 * bounds, inside a Column, with no accessibility label.
 */
package com.cyterio.inspectionkit.camerax.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage

// 职责3: 决定UI内容 (图片、视频缩略图等)
@Composable
fun ColumnScope.FlyingImageContent(filePath: String?) {

        AsyncImage(
            model = filePath,
            contentDescription = null,
            contentScale = ContentScale.Crop,

           )

}
