/*
 * Loads images into ImageViews with Glide, always with center-crop and a placeholder, using one
 * shared GlideUtil reached through the companion. The four glideLoad overloads differ only in host
 * (Context or Activity) and source (String or GlideUrl). Each one starts a load when its host
 * check passes and otherwise only logs. Kotlin picks an overload by static type, so an Activity
 * held in a Context variable goes to a Context overload and skips the destroyed check.
 */
package com.cyterio.inspectionkit.utils

import android.app.Activity
import android.content.Context
import android.util.Log
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.request.RequestOptions
import com.cyterio.inspectionkit.R

class GlideUtil {
    private val TAG: String = "ImageLoader"

    companion object {
        /**
         * The property getter would otherwise compile to getInstance() and clash on the JVM with
         * the function below; renaming it keeps both, and both return the same object.
         */
        @get:JvmName("instance")
        val instance: GlideUtil = GlideLoadUtilsHolder.field

        fun getInstance(): GlideUtil = instance
    }

    /**
     * Kotlin initializes this object on first access, so the shared GlideUtil is created once,
     * when the companion first reads it.
     */
    private object GlideLoadUtilsHolder {
        val field = GlideUtil()
    }

    fun glideLoad(
        context: Context?,
        url: String?,
        imageView: ImageView?,
        option: RequestOptions? = null
    ) {
        // Only null is checked here, not whether the context's activity is still alive; a null
        // imageView throws from the !! assertion rather than being skipped.
        if (context != null) {
            if (option != null) {
                // When option is given it is applied after centerCrop and placeholder, so any
                // setting it makes takes precedence over those two.
                Glide.with(context).load(url)
                        .centerCrop()
                        .placeholder(R.mipmap.place_holder)
                        .apply(option)
                        .into(imageView!!)
            } else {
                Glide.with(context).load(url)
                        .centerCrop()
                        .placeholder(R.mipmap.place_holder)
                        .into(imageView!!)
            }
        } else {
            Log.i(TAG, "Picture loading failed,activity is Destroyed")
        }
    }

    fun glideLoad(
        context: Context?,
        url: GlideUrl,
        imageView: ImageView?,
        option: RequestOptions? = null
    ) {
        if (context != null) {
            if (option != null) {
                Glide.with(context).load(url)
                    .centerCrop()
                    .placeholder(R.mipmap.place_holder)
                    .apply(option)
                    .into(imageView!!)
            } else {
                Glide.with(context).load(url)
                    .centerCrop()
                    .placeholder(R.mipmap.place_holder)
                    .into(imageView!!)
            }
        } else {
            Log.i(TAG, "Picture loading failed,activity is Destroyed")
        }
    }

    fun glideLoad(
        activity: Activity?,
        url: String?,
        imageView: ImageView?,
        option: RequestOptions? = null
    ) {
        // A destroyed activity is logged and skipped rather than handed to Glide.with, which
        // refuses destroyed activities.
        if (activity != null && !activity.isDestroyed) {
            if (option != null) {
                Glide.with(activity).load(url)
                    .centerCrop()
                    .placeholder(R.mipmap.place_holder)
                    .apply(option)
                    .into(imageView!!)
            } else {
                Glide.with(activity).load(url)
                    .centerCrop()
                    .placeholder(R.mipmap.place_holder)
                    .into(imageView!!)
            }
        } else {
            Log.i(TAG, "Picture loading failed,activity is Destroyed")
        }
    }

    /**
     * Unlike the other overloads, imageView is non-null here, so no assertion is needed.
     */
    fun glideLoad(
        activity: Activity?,
        url: GlideUrl,
        imageView: ImageView,
        option: RequestOptions? = null
    ) {
        if (activity != null && !activity.isDestroyed) {
            if (option != null) {
                Glide.with(activity).load(url)
                    .centerCrop()
                    .placeholder(R.mipmap.place_holder)
                    .apply(option)
                    .into(imageView)
            } else {
                Glide.with(activity).load(url)
                    .centerCrop()
                    .placeholder(R.mipmap.place_holder)
                    .into(imageView)
            }
        } else {
            Log.i(TAG, "Picture loading failed,activity is Destroyed")
        }
    }

}
