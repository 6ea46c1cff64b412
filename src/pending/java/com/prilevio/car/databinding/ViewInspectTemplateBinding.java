/*
 * Binds the view_inspect_template layout, a LinearLayout root with two TextViews exposed as name
 * and tvState. bind finds both by id, name first; the first one missing ends the labeled block,
 * and the recorded id's resource name goes into a NullPointerException. Both inflate overloads
 * create the view detached, attach it if asked, and pass the root to bind.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ViewInspectTemplateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView tvState;

  private ViewInspectTemplateBinding(@NonNull LinearLayout rootView, @NonNull TextView name,
      @NonNull TextView tvState) {
    this.rootView = rootView;
    this.name = name;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInspectTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInspectTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes this return the LinearLayout root rather than the parent.
    View root = inflater.inflate(R.layout.view_inspect_template, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInspectTemplateBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // Both lookups use ids from a different package's R class than the layout id.
      id = com.cyterio.inspectionkit.R.id.name;
      TextView name = rootView.findViewById(com.cyterio.inspectionkit.R.id.name);
      if (name == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.tvState;
      TextView tvState = rootView.findViewById(com.cyterio.inspectionkit.R.id.tvState);
      if (tvState == null) {
        break missingId;
      }

      // The cast runs only after both children are found; a root of another type throws
      // ClassCastException instead.
      return new ViewInspectTemplateBinding((LinearLayout) rootView, name, tvState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
