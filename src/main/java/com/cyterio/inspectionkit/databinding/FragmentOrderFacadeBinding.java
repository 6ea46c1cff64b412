/*
 * Inflates the fragment_order_facade layout, or binds an existing view, and exposes eleven child
 * views under a LinearLayout root: four TextViews, an ImageView, a FacedView, three
 * RelativeLayouts and two LinearLayouts. Callers go through inflate, which hands the new root to
 * bind. bind resolves every child by id in a fixed sequence and only then runs the constructor, so
 * all fields are assigned once and stay non-null for the life of the binding. The first absent
 * view stops the sequence and is reported by resource name.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.view.FacedView;

public final class FragmentOrderFacadeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final FacedView facedView;

  @NonNull
  public final RelativeLayout rlBehind;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final RelativeLayout rlFront;

  @NonNull
  public final LinearLayout rlTitle;

  @NonNull
  public final LinearLayout rvViews;

  @NonNull
  public final TextView tips;

  @NonNull
  public final TextView title;

  private FragmentOrderFacadeBinding(@NonNull LinearLayout rootView, @NonNull ImageView backBtn,
      @NonNull TextView cancelBtn, @NonNull TextView confirmBtn, @NonNull FacedView facedView,
      @NonNull RelativeLayout rlBehind, @NonNull RelativeLayout rlBottom,
      @NonNull RelativeLayout rlFront, @NonNull LinearLayout rlTitle,
      @NonNull LinearLayout rvViews, @NonNull TextView tips, @NonNull TextView title) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.facedView = facedView;
    this.rlBehind = rlBehind;
    this.rlBottom = rlBottom;
    this.rlFront = rlFront;
    this.rlTitle = rlTitle;
    this.rvViews = rvViews;
    this.tips = tips;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderFacadeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attach, returning a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderFacadeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned View is the layout root that bind expects. The
    // optional addView below then attaches it, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_order_facade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderFacadeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported in the exception.
    int id;
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.facedView;
      // The lookup only matches the id, so a view with this id that is not a FacedView fails the
      // assignment with ClassCastException.
      FacedView facedView = ViewBindings.findChildViewById(rootView, id);
      if (facedView == null) {
        break missingId;
      }

      // From here the ids take the rl_ form while the fields stay camelCase, so the resource name
      // reported on failure differs from the field name.
      id = R.id.rl_behind;
      RelativeLayout rlBehind = ViewBindings.findChildViewById(rootView, id);
      if (rlBehind == null) {
        break missingId;
      }

      id = R.id.rl_bottom;
      RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.rl_front;
      RelativeLayout rlFront = ViewBindings.findChildViewById(rootView, id);
      if (rlFront == null) {
        break missingId;
      }

      id = R.id.rl_title;
      LinearLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.rvViews;
      LinearLayout rvViews = ViewBindings.findChildViewById(rootView, id);
      if (rvViews == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed. The root is cast to LinearLayout, so a
      // layout with another root type throws ClassCastException here.
      return new FragmentOrderFacadeBinding((LinearLayout) rootView, backBtn, cancelBtn, confirmBtn,
          facedView, rlBehind, rlBottom, rlFront, rlTitle, rvViews, tips, title);
    }
    // For example, if every view up to rl_front exists but rl_title does not, id is R.id.rl_title
    // and the message carries that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
