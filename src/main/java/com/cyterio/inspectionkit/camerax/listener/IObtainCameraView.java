package com.cyterio.inspectionkit.camerax.listener;

import android.view.ViewGroup;

/**
 * A screen that hosts a camera view.
 */
public interface IObtainCameraView {
    ViewGroup getCustomCameraView();
}
