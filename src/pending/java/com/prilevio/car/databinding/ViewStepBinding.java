/*
 * Binds the view_step layout, a LinearLayout root with fifteen required children, to one immutable
 * holder of public final fields. inflate builds the tree from the layout, adds it to a parent when
 * asked, and hands the root to bind. bind looks the children up one by one in a fixed order and
 * stops at the first missing id, throwing a NullPointerException that names it. Only when all
 * fifteen are present does it build the holder.
 */
package com.prilevio.car.databinding;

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

import com.prilevio.car.R;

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

  /**
   * Typed as TextView rather than a plain View, so the layout's lineBottom and lineTop elements
   * must be TextViews or subclasses.
   */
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
   * The only child field typed as a plain View, so any widget class in the layout satisfies it.
   */
  @NonNull
  public final View stateView;

  @NonNull
  public final ImageView stepIcon;

  @NonNull
  public final TextView stepName;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before calling it.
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
    // Equivalent to inflate(inflater, null, false); the returned root is not attached to any
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false for the inflater, so it returns the layout's own root, which
    // bind needs. A non-null parent still supplies layout params. Passing true with a null parent
    // makes addView throw.
    View root = inflater.inflate(R.layout.view_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStepBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before its lookup, so after a break id holds the one that failed. For
    // example, if continueBtn through remark are found but rlstep is not, the message names rlstep
    // and the later ids are never checked.
    missingId: {
      id = com.cyterio.inspectionkit.R.id.continueBtn;
      TextView continueBtn = rootView.findViewById(com.cyterio.inspectionkit.R.id.continueBtn);
      if (continueBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.createTime;
      TextView createTime = rootView.findViewById(com.cyterio.inspectionkit.R.id.createTime);
      if (createTime == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.description;
      TextView description = rootView.findViewById(com.cyterio.inspectionkit.R.id.description);
      if (description == null) {
        break missingId;
      }

      // The ids mix com.prilevio.car.R and com.cyterio.inspectionkit.R. Renaming an id in the
      // layout means changing the matching class reference here too.
      id = R.id.distance;
      TextView distance = rootView.findViewById(R.id.distance);
      if (distance == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.lineBottom;
      TextView lineBottom = rootView.findViewById(com.cyterio.inspectionkit.R.id.lineBottom);
      if (lineBottom == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.lineTop;
      TextView lineTop = rootView.findViewById(com.cyterio.inspectionkit.R.id.lineTop);
      if (lineTop == null) {
        break missingId;
      }

      // ll_detail and rlstep are containers rather than TextViews. The generic return of
      // findViewById is cast to LinearLayout and RelativeLayout on assignment.
      id = com.cyterio.inspectionkit.R.id.ll_detail;
      LinearLayout llDetail = rootView.findViewById(com.cyterio.inspectionkit.R.id.ll_detail);
      if (llDetail == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.name;
      TextView name = rootView.findViewById(com.cyterio.inspectionkit.R.id.name);
      if (name == null) {
        break missingId;
      }

      id = R.id.operationBtn;
      TextView operationBtn = rootView.findViewById(R.id.operationBtn);
      if (operationBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.remark;
      TextView remark = rootView.findViewById(com.cyterio.inspectionkit.R.id.remark);
      if (remark == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.rlstep;
      RelativeLayout rlstep = rootView.findViewById(com.cyterio.inspectionkit.R.id.rlstep);
      if (rlstep == null) {
        break missingId;
      }

      id = R.id.serverAgent;
      TextView serverAgent = rootView.findViewById(R.id.serverAgent);
      if (serverAgent == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.stateView;
      View stateView = rootView.findViewById(com.cyterio.inspectionkit.R.id.stateView);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.stepIcon;
      ImageView stepIcon = rootView.findViewById(R.id.stepIcon);
      if (stepIcon == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.stepName;
      TextView stepName = rootView.findViewById(com.cyterio.inspectionkit.R.id.stepName);
      if (stepName == null) {
        break missingId;
      }

      // The root cast requires the top element of view_step to be a LinearLayout. A different root
      // type throws ClassCastException here.
      return new ViewStepBinding((LinearLayout) rootView, continueBtn, createTime, description,
          distance, lineBottom, lineTop, llDetail, name, operationBtn, remark, rlstep, serverAgent,
          stateView, stepIcon, stepName);
    }
    // getResourceName gives the package:type/name form of the failing id, which is appended to the
    // fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
