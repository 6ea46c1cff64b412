package com.cyterio.inspectionkit.camerax.listener;

/**
 * A click on one of the camera view's side buttons.
 */
public interface ClickListener {
    void onClick();
}
