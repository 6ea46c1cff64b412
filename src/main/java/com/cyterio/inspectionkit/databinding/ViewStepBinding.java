/*
 * Gives typed access to the views of the view_step layout, one final field per required child.
 * inflate builds the tree detached, adds it to the parent only on request, then hands the root to
 * bind. bind resolves fifteen ids one after another and constructs the holder once all are
 * present. The first lookup that returns null ends the search, and an exception names that id. The
 * root view has to be a LinearLayout for the final cast to succeed.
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

/**
 * Instances come only from bind, through the private constructor, and keep the same view
 * references for as long as the binding object is held.
 */
public final class ViewStepBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView continueBtn;

  @NonNull
  public final TextView createTime;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView distance;

  @NonNull
  public final TextView lineBottom;

  @NonNull
  public final TextView lineTop;

  @NonNull
  public final LinearLayout llDetail;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView operationBtn;

  @NonNull
  public final TextView remark;

  @NonNull
  public final RelativeLayout rlstep;

  @NonNull
  public final TextView serverAgent;

  /**
   * Declared as plain View, so the layout may use any view class under this id.
   */
  @NonNull
  public final View stateView;

  @NonNull
  public final ImageView stepIcon;

  @NonNull
  public final TextView stepName;

  /**
   * Argument order mirrors the constructor call in bind; a swapped pair of same-typed TextViews
   * would compile yet wire the wrong views.
   */
  private ViewStepBinding(@NonNull LinearLayout rootView, @NonNull TextView continueBtn,
      @NonNull TextView createTime, @NonNull TextView description, @NonNull TextView distance,
      @NonNull TextView lineBottom, @NonNull TextView lineTop, @NonNull LinearLayout llDetail,
      @NonNull TextView name, @NonNull TextView operationBtn, @NonNull TextView remark,
      @NonNull RelativeLayout rlstep, @NonNull TextView serverAgent, @NonNull View stateView,
      @NonNull ImageView stepIcon, @NonNull TextView stepName) {
    this.rootView = rootView;
    this.continueBtn = continueBtn;
    this.createTime = createTime;
    this.description = description;
    this.distance = distance;
    this.lineBottom = lineBottom;
    this.lineTop = lineTop;
    this.llDetail = llDetail;
    this.name = name;
    this.operationBtn = operationBtn;
    this.remark = remark;
    this.rlstep = rlstep;
    this.serverAgent = serverAgent;
    this.stateView = stateView;
    this.stepIcon = stepIcon;
    this.stepName = stepName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStepBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate with a null parent and no attaching; the root's layout attributes then
    // go unused until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStepBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches here; the parent only supplies layout params, and addView below
    // does the attaching, which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.view_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStepBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so the message after the block can report it.
    int id;
    // Breaking out skips the return, so falling out of the block always means some required view
    // was null.
    missingId: {
      id = R.id.continueBtn;
      TextView continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.createTime;
      TextView createTime = ViewBindings.findChildViewById(rootView, id);
      if (createTime == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.lineBottom;
      TextView lineBottom = ViewBindings.findChildViewById(rootView, id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.lineTop;
      TextView lineTop = ViewBindings.findChildViewById(rootView, id);
      if (lineTop == null) {
        break missingId;
      }

      id = R.id.llDetail;
      LinearLayout llDetail = ViewBindings.findChildViewById(rootView, id);
      if (llDetail == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.operationBtn;
      TextView operationBtn = ViewBindings.findChildViewById(rootView, id);
      if (operationBtn == null) {
        break missingId;
      }

      id = R.id.remark;
      TextView remark = ViewBindings.findChildViewById(rootView, id);
      if (remark == null) {
        break missingId;
      }

      id = R.id.rlstep;
      RelativeLayout rlstep = ViewBindings.findChildViewById(rootView, id);
      if (rlstep == null) {
        break missingId;
      }

      id = R.id.serverAgent;
      TextView serverAgent = ViewBindings.findChildViewById(rootView, id);
      if (serverAgent == null) {
        break missingId;
      }

      id = R.id.stateView;
      // Looked up as a generic View to match its field type.
      View stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.stepIcon;
      ImageView stepIcon = ViewBindings.findChildViewById(rootView, id);
      if (stepIcon == null) {
        break missingId;
      }

      id = R.id.stepName;
      TextView stepName = ViewBindings.findChildViewById(rootView, id);
      if (stepName == null) {
        break missingId;
      }

      return new ViewStepBinding((LinearLayout) rootView, continueBtn, createTime, description,
          distance, lineBottom, lineTop, llDetail, name, operationBtn, remark, rlstep, serverAgent,
          stateView, stepIcon, stepName);
    }
    // Turns the numeric id into its package:id/name resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException even though the cause is a layout without the expected
    // child.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
