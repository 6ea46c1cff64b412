/*
 * Wraps the fragment_maintence_set layout so callers get typed references to its two buttons, the
 * mileage EditText, the rvDate container and a ViewStub without repeated lookups. Both inflate
 * overloads inflate the layout detached, attach it to the parent only on request, then hand the
 * root to bind. bind looks up each required child by ID and builds the immutable holder. A missing
 * child makes bind throw instead of returning a partial object, so every public field is non-null
 * once construction succeeds.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.cyterio.inspectionkit.R;

public final class FragmentMaintenceSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton cancelBtn;

  @NonNull
  public final MaterialButton confirmBtn;

  @NonNull
  public final EditText nextServiceMileage;

  @NonNull
  public final FrameLayout rvDate;

  /**
   * Holds the stub itself; once the stub is inflated it replaces itself in its parent, so this
   * reference does not point at the inflated content.
   */
  @NonNull
  public final ViewStub viewStub;

  private FragmentMaintenceSetBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton cancelBtn, @NonNull MaterialButton confirmBtn,
      @NonNull EditText nextServiceMileage, @NonNull FrameLayout rvDate,
      @NonNull ViewStub viewStub) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.nextServiceMileage = nextServiceMileage;
    this.rvDate = rvDate;
    this.viewStub = viewStub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMaintenceSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so nothing is attached and the root gets no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMaintenceSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned view is the layout
    // root rather than the parent, which is what bind must search.
    View root = inflater.inflate(R.layout.fragment_maintence_set, parent, false);
    // A true attachToParent requires a non-null parent; addView on null throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMaintenceSetBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump to the error path with id still holding the
    // ID that was not found; reaching the return means all five views were found.
    missingId: {
      id = R.id.cancelBtn;
      MaterialButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      MaterialButton confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.nextServiceMileage;
      EditText nextServiceMileage = ViewBindings.findChildViewById(rootView, id);
      if (nextServiceMileage == null) {
        break missingId;
      }

      id = R.id.rvDate;
      FrameLayout rvDate = ViewBindings.findChildViewById(rootView, id);
      if (rvDate == null) {
        break missingId;
      }

      id = R.id.viewStub;
      ViewStub viewStub = ViewBindings.findChildViewById(rootView, id);
      if (viewStub == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new FragmentMaintenceSetBinding((LinearLayout) rootView, cancelBtn, confirmBtn,
          nextServiceMileage, rvDate, viewStub);
    }
    // id names the first missing view: if cancelBtn is found but confirmBtn is not, the message
    // names confirmBtn's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
