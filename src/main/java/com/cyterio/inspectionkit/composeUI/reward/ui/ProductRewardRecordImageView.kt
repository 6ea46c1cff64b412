/*
 * Factory that makes an ImageView which center-crops images, filling its bounds and trimming
 * overflow.
 */
package com.cyterio.inspectionkit.composeUI.reward.ui

import android.content.Context
import android.widget.ImageView

private val ProductRewardRecordImageView: (Context) -> ImageView = { context ->
    ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
}
