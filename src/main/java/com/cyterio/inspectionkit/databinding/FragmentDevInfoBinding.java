/*
 * Wraps the fragment_dev_info layout with view binding: inflate builds the view tree, and bind
 * looks up the single systemVersion TextView under the root, failing at once if it is absent. No
 * observation or rebinding happens; the fields are fixed once the binding is built.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

/**
 * Binding for fragment_dev_info: the Android release of this device.
 */
public final class FragmentDevInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView systemVersion;

  private FragmentDevInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView systemVersion) {
    this.rootView = rootView;
    this.systemVersion = systemVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDevInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDevInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives the layout's own root, then adds it to the
    // parent when asked.
    View root = inflater.inflate(R.layout.fragment_dev_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDevInfoBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a failed lookup break out to one error path that names the missing
    // id.
    missingId: {
      id = R.id.systemVersion;
      TextView systemVersion = ViewBindings.findChildViewById(rootView, id);
      if (systemVersion == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new FragmentDevInfoBinding((LinearLayout) rootView, systemVersion);
    }
    // Turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
