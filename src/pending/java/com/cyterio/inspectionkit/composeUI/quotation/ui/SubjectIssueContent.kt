/*
 * Renders one subject-issue media thumbnail inside a lazy list row. A tap opens the full-screen
 * image viewer. invoke reads the item at the row index and loads its preview url through Coil. The
 * result is cropped into a 64 dp square with rounded corners, and the loading icon doubles as
 * placeholder and error image. Tapping finds that url in imageUrls and launches ShowImageActivity
 * at the matching position.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.ShowImageActivity
import com.cyterio.inspectionkit.model.MediaBase

private class SubjectIssueContent(
    private val items: List<MediaBase>,
    private val context: Context,
    private val imageUrls: List<String>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        val mediaUrl = quotationPreviewUrl(item)
        AsyncImage(
            model = mediaUrl,
            contentDescription = null,
            modifier = Modifier
                .size(64.dp)
                .clip(RoundedCornerShape(5.dp))
                // Only images with a preview url open the full-screen viewer.
                .clickable(enabled = !isQuotationVideo(item) && mediaUrl != null) {
                    // Shadows the row index: the viewer position comes from imageUrls, taking the
                    // first match when urls repeat.
                    val index = imageUrls.indexOf(mediaUrl)
                    ShowImageActivity.startActivity(context, ArrayList(imageUrls), index)
                },
            placeholder = painterResource(R.drawable.icon_image_loading),
            error = painterResource(R.drawable.icon_image_loading),
            contentScale = ContentScale.Crop,
        )
    }
}
