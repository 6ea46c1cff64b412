/*
 * Holds direct references to the four text views of the referral approval layout, whose root is a
 * LinearLayout, without data binding. inflate creates the hierarchy and bind looks up each child
 * by id, failing fast if any child is absent.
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

public final class ViewReferralApprovlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fee;

  @NonNull
  public final TextView itemStatus;

  @NonNull
  public final TextView logs;

  @NonNull
  public final TextView name;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ViewReferralApprovlBinding(@NonNull LinearLayout rootView, @NonNull TextView fee,
      @NonNull TextView itemStatus, @NonNull TextView logs, @NonNull TextView name) {
    this.rootView = rootView;
    this.fee = fee;
    this.itemStatus = itemStatus;
    this.logs = logs;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReferralApprovlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewReferralApprovlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so parent only supplies layout parameters, then adds the root
    // explicitly. When attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.view_referral_approvl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewReferralApprovlBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when a lookup returns null and breaks out of the labeled
    // block, id names the missing view. Example: with fee and itemStatus present but no logs, id
    // holds R.id.logs and the exception message carries that resource name.
    int id;
    missingId: {
      id = R.id.fee;
      TextView fee = ViewBindings.findChildViewById(rootView, id);
      if (fee == null) {
        break missingId;
      }

      id = R.id.itemStatus;
      TextView itemStatus = ViewBindings.findChildViewById(rootView, id);
      if (itemStatus == null) {
        break missingId;
      }

      id = R.id.logs;
      TextView logs = ViewBindings.findChildViewById(rootView, id);
      if (logs == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Reached only when all four views exist; the cast requires the layout root to be a
      // LinearLayout.
      return new ViewReferralApprovlBinding((LinearLayout) rootView, fee, itemStatus, logs, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
