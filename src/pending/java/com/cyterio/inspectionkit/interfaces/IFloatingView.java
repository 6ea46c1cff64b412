/*
 * Fluent contract for a floating voice view: every method except getView returns FloatingHelper
 * for chaining. The methods cover setting an icon, adding or removing the view, attaching or
 * detaching it from a FrameLayout or an Activity, and setting layout parameters.
 */
package com.cyterio.inspectionkit.interfaces;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyterio.inspectionkit.utils.FloatingHelper;
import com.cyterio.inspectionkit.view.VoiceFloatingView;

public interface IFloatingView {
    VoiceFloatingView getView();

    FloatingHelper icon(int res);

    FloatingHelper add();

    FloatingHelper remove();

    FloatingHelper attach(FrameLayout frameLayout);

    FloatingHelper attach(Activity activity);

    FloatingHelper detach(FrameLayout frameLayout);

    FloatingHelper detach(Activity activity);

    FloatingHelper layoutParams(ViewGroup.LayoutParams params);
}
