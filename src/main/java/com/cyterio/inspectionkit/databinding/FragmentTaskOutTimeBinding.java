/*
 * Holds typed, non-null references to the six child views of fragment_task_out_time, including the
 * raw ViewStub, whose inflated contents are not part of this binding. The inflate overloads build
 * the tree and pass its root to bind, which finds each required view by ID in order and returns a
 * binding only when all six exist. Otherwise the first missing ID is reported by name in a
 * NullPointerException. The root must be a FrameLayout, because bind casts it to one.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.cyterio.inspectionkit.R;

@SuppressWarnings("unused")
public final class FragmentTaskOutTimeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton cancelBtn;

  @NonNull
  public final MaterialButton confirmBtn;

  @NonNull
  public final TextView finishTime;

  @NonNull
  public final EditText remark;

  @NonNull
  public final TextView timeoutReason;

  /**
   * Exposed as the ViewStub itself. Once it is inflated, the stub leaves the tree, and the new
   * views must be reached through the view that its inflate returns.
   */
  @NonNull
  public final ViewStub viewStub;

  /**
   * Private, so only bind creates instances, after every view has been found.
   */
  private FragmentTaskOutTimeBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton cancelBtn, @NonNull MaterialButton confirmBtn,
      @NonNull TextView finishTime, @NonNull EditText remark, @NonNull TextView timeoutReason,
      @NonNull ViewStub viewStub) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.finishTime = finishTime;
    this.remark = remark;
    this.timeoutReason = timeoutReason;
    this.viewStub = viewStub;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskOutTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaskOutTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching, since true would make inflate return the
    // parent instead of the layout root that bind needs.
    View root = inflater.inflate(R.layout.fragment_task_out_time, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskOutTimeBinding bind(@NonNull View rootView) {
    // Each lookup first sets id, so a break from the block leaves id naming the view that was
    // missing.
    int id;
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

      id = R.id.finishTime;
      TextView finishTime = ViewBindings.findChildViewById(rootView, id);
      if (finishTime == null) {
        break missingId;
      }

      id = R.id.remark;
      EditText remark = ViewBindings.findChildViewById(rootView, id);
      if (remark == null) {
        break missingId;
      }

      id = R.id.timeoutReason;
      TextView timeoutReason = ViewBindings.findChildViewById(rootView, id);
      if (timeoutReason == null) {
        break missingId;
      }

      id = R.id.viewStub;
      // The stub is found by ID only while it is uninflated. After it has been inflated, it is
      // gone from the tree, so a new bind on this root breaks here.
      ViewStub viewStub = ViewBindings.findChildViewById(rootView, id);
      if (viewStub == null) {
        break missingId;
      }

      // The FrameLayout cast throws a ClassCastException when the root is another view type.
      return new FragmentTaskOutTimeBinding((FrameLayout) rootView, cancelBtn, confirmBtn,
          finishTime, remark, timeoutReason, viewStub);
    }
    // Example: with no R.id.remark in the tree, cancelBtn, confirmBtn and finishTime are found and
    // the fourth lookup breaks out. The exception text then ends with the full resource name of
    // remark.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
