/*
 * Binds the activity_feedback layout, which holds a Button and two EditText fields. inflate builds
 * the tree unattached, can then add it to a parent, and hands the root to bind. bind looks up
 * but_comm, ed_context and email in that order and throws a NullPointerException naming the first
 * one that is missing. The root is cast to LinearLayout.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button butComm;

  @NonNull
  public final EditText edContext;

  @NonNull
  public final EditText email;

  private ActivityFeedbackBinding(@NonNull LinearLayout rootView, @NonNull Button butComm,
      @NonNull EditText edContext, @NonNull EditText email) {
    this.rootView = rootView;
    this.butComm = butComm;
    this.edContext = edContext;
    this.email = email;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups stop at the first missing view. For example, if ed_context and email are both
      // absent, only ed_context is reported.
      id = R.id.but_comm;
      Button butComm = ViewBindings.findChildViewById(rootView, id);
      if (butComm == null) {
        break missingId;
      }

      id = R.id.ed_context;
      EditText edContext = ViewBindings.findChildViewById(rootView, id);
      if (edContext == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. Throws ClassCastException if the root is not
      // a LinearLayout.
      return new ActivityFeedbackBinding((LinearLayout) rootView, butComm, edContext, email);
    }
    // Resolves the failed id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
