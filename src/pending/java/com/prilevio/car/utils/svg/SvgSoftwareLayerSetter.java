package com.prilevio.car.utils.svg;

import android.graphics.drawable.PictureDrawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

/**
 * Listener which updates the {@link ImageView} to be software rendered. Some SVG files
 * require that the {@link android.graphics.Picture} be software rendered to display properly.
 */
public class SvgSoftwareLayerSetter implements RequestListener<PictureDrawable>{

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<PictureDrawable> target, boolean isFirstResource) {
        // The cast only works for requests loaded into an ImageView; any other Target type throws
        // ClassCastException here.
        ImageView view = ((ImageViewTarget<?>) target).getView();
        // On failure the layer type is reset, so the view stops forcing software rendering.
        view.setLayerType(ImageView.LAYER_TYPE_NONE, null);
        // Returning false lets Glide continue with its normal failure handling on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(PictureDrawable resource, Object model, Target<PictureDrawable> target, DataSource dataSource, boolean isFirstResource) {
        ImageView view = ((ImageViewTarget<?>) target).getView();
        view.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
        // Returning false lets Glide still set the drawable on the view itself.
        return false;
    }
}
