package com.cyterio.inspectionkit.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.yalantis.ucrop.UCropActivity

/**
 * Opens the crop screen for one picture: the crop of [source] is written to [destination] and the
 * screen answers the starting activity with [REQUEST_CROP].
 */
class UCropUtil private constructor(source: Uri, destination: Uri) {
    private val extras = Bundle().apply {
        putParcelable(UCropActivity.EXTRA_INPUT_URI, source)
        putParcelable(UCropActivity.EXTRA_OUTPUT_URI, destination)
    }

    /** Look of the crop screen. */
    class Options {
        internal val extras = Bundle()

        fun setCropGridColor(color: Int) = extras.putInt("$KEY.CropGridColor", color)

        fun setHideBottomControls(hide: Boolean) = extras.putBoolean("$KEY.HideBottomControls", hide)

        fun setToolbarColor(color: Int) = extras.putInt(UCropActivity.EXTRA_TOOLBAR_COLOR, color)

        fun setRotateEnabled(enabled: Boolean) = extras.putBoolean("$KEY.RotateEnabled", enabled)
    }

    fun withOptions(options: Options) = apply { extras.putAll(options.extras) }

    fun withAspectRatio(x: Float, y: Float) = apply {
        extras.putFloat(UCropActivity.EXTRA_ASPECT_RATIO_X, x)
        extras.putFloat(UCropActivity.EXTRA_ASPECT_RATIO_Y, y)
    }

    fun start(activity: Activity) {
        activity.startActivityForResult(Intent(activity, UCropActivity::class.java).putExtras(extras), REQUEST_CROP)
    }

    companion object {
        private const val KEY = "com.yalantis.ucrop"
        const val REQUEST_CROP = 69

        fun of(source: Uri, destination: Uri) = UCropUtil(source, destination)

        /** Picture types the crop screen can't open (animated and vector formats). */
        fun getNotSupportCrop(): Array<String> = arrayOf("image/gif", "image/webp", "image/svg+xml")
    }
}
