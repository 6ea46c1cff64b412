/*
 * Wraps Glide image loading behind one shared instance; every load gets a centre crop and the app
 * placeholder, and any caller options are applied on top. Each overload first checks that its
 * Context is non-null or its Activity is not destroyed, and only logs otherwise, since Glide
 * rejects loads for a destroyed activity.
 */
package com.prilevio.car.utils

import android.app.Activity
import android.content.Context
import android.util.Log
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.request.RequestOptions
import com.prilevio.car.R

class GlideUtil {
    private val TAG = "ImageLoader"

    companion object {
        /**
         * instance is the one GlideUtil built by the private holder object, created when that
         * holder is first initialised.
         */
        val instance = GlideLoadUtilsHolder.holder
    }

    private object GlideLoadUtilsHolder {
        val holder = GlideUtil()
    }

    fun glideLoad(context: Context?, url: String?, imageView: ImageView?, option: RequestOptions?) {
        if (context != null) {
            // option is applied after centerCrop and the placeholder, so any settings it carries
            // override those defaults. A null imageView throws at the !! operator.
            if (option != null) {
                Glide
                    .with(context)
                    .load(url)
                    .centerCrop()
                    .placeholder(R.mipmap.place_holder)
                    .apply(option)
                    .into(imageView!!)
            } else {
                Glide
                    .with(context)
                    .load(url)
                    .centerCrop()
                    .placeholder(R.mipmap.place_holder)
                    .into(imageView!!)
            }
        } else {
            Log.i(TAG, "Picture loading failed,activity is Destroyed")
        }
    }

    fun glideLoad(activity: Activity, url: String?, imageView: ImageView?, option: RequestOptions?) {
        if (!activity.isDestroyed) {
            if (option != null) {
                Glide.with(activity)
                        .load(url)
                        .centerCrop()
                        .placeholder(R.mipmap.place_holder)
                        .apply(option)
                        .into(imageView!!)

            } else {
                Glide.with(activity)
                        .load(url)
                        .centerCrop()
                        .placeholder(R.mipmap.place_holder)
                        .into(imageView!!)
            }
        } else {
            Log.i(TAG, "Picture loading failed,activity is Destroyed")
        }
    }

    /**
     * Takes a GlideUrl, which can carry request headers along with the address, and requires a
     * non-null ImageView.
     */
    fun glideLoad(activity: Activity, url: GlideUrl, imageView: ImageView, option: RequestOptions?) {
        if (!activity.isDestroyed) {
            if (option != null) {
                Glide.with(activity)
                        .load(url)
                        .centerCrop()
                        .placeholder(R.mipmap.place_holder)
                        .apply(option)
                        .into(imageView)

            } else {
                Glide.with(activity)
                        .load(url)
                        .centerCrop()
                        .placeholder(R.mipmap.place_holder)
                        .into(imageView)
            }
        } else {
            Log.i(TAG, "Picture loading failed,activity is Destroyed")
        }
    }
}
