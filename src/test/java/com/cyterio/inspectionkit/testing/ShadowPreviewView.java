package com.cyterio.inspectionkit.testing;

import android.graphics.Bitmap;
import android.graphics.Color;
import androidx.camera.view.PreviewView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Test host stand-in for the camera's lens: CameraX binds no camera under Robolectric, so the preview never
 * streams. Its frame (what the app's shutter takes as the shot when full-quality capture is off) is the scene
 * in front of the lens, here a plain grey frame as large as the preview.
 */
@Implements(PreviewView.class)
public class ShadowPreviewView extends ShadowViewGroup {
    @RealObject private PreviewView preview;

    @Implementation
    protected Bitmap getBitmap() {
        Bitmap frame = Bitmap.createBitmap(Math.max(1, preview.getWidth()), Math.max(1, preview.getHeight()), Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        return frame;
    }
}
