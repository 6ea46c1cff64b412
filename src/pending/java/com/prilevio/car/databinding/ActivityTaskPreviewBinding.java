/*
 * Binds the activity_task_preview layout to typed fields. inflate builds the view tree from the
 * layout resource and hands its root to bind. bind looks up thirteen child views by id and stores
 * them, with the root, in an instance whose fields never change. Callers can inflate a fresh tree
 * or pass an already inflated root to bind. Either way, a child missing from the tree stops
 * construction with an exception that names the missing id.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ActivityTaskPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addTemplate;

  @NonNull
  public final TextView carDistance;

  @NonNull
  public final TextView carName;

  @NonNull
  public final TextView carNo;

  @NonNull
  public final TextView createTime;

  @NonNull
  public final TextView edit;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView mainPic;

  @NonNull
  public final TextView remark;

  @NonNull
  public final TextView reset;

  @NonNull
  public final RecyclerView siteList;

  @NonNull
  public final TextView startBtn;

  @NonNull
  public final TextView vicheName;

  private ActivityTaskPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addTemplate, @NonNull TextView carDistance, @NonNull TextView carName,
      @NonNull TextView carNo, @NonNull TextView createTime, @NonNull TextView edit,
      @NonNull TextView label, @NonNull ImageView mainPic, @NonNull TextView remark,
      @NonNull TextView reset, @NonNull RecyclerView siteList, @NonNull TextView startBtn,
      @NonNull TextView vicheName) {
    this.rootView = rootView;
    this.addTemplate = addTemplate;
    this.carDistance = carDistance;
    this.carName = carName;
    this.carNo = carNo;
    this.createTime = createTime;
    this.edit = edit;
    this.label = label;
    this.mainPic = mainPic;
    this.remark = remark;
    this.reset = reset;
    this.siteList = siteList;
    this.startBtn = startBtn;
    this.vicheName = vicheName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTaskPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the returned root is detached and gets no layout parameters
    // from a container. The caller has to add it somewhere, for example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTaskPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build layout parameters for the root.
    // Attaching is always left false here and done separately below, so the tree is added at most
    // once.
    View root = inflater.inflate(R.layout.activity_task_preview, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must not be null, or this call throws before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTaskPreviewBinding bind(@NonNull View rootView) {
    // id holds the resource id of the lookup in progress, so after a break out of the block it
    // still names the view that was not found.
    int id;
    // Lookups run in order and the first null jumps past the return. For example, if both edit and
    // reset are absent, only edit is reported because it is checked first.
    missingId: {
      id = R.id.addTemplate;
      TextView addTemplate = rootView.findViewById(id);
      if (addTemplate == null) {
        break missingId;
      }

      // Some ids come from com.cyterio.inspectionkit.R and others from this package's R. Moving
      // a view's id between those resource sets means changing the qualifier here as well.
      id = com.cyterio.inspectionkit.R.id.carDistance;
      TextView carDistance = rootView.findViewById(id);
      if (carDistance == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.carName;
      TextView carName = rootView.findViewById(id);
      if (carName == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.carNo;
      TextView carNo = rootView.findViewById(id);
      if (carNo == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.createTime;
      TextView createTime = rootView.findViewById(id);
      if (createTime == null) {
        break missingId;
      }

      id = R.id.edit;
      TextView edit = rootView.findViewById(id);
      if (edit == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.main_pic;
      ImageView mainPic = rootView.findViewById(id);
      if (mainPic == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.remark;
      TextView remark = rootView.findViewById(id);
      if (remark == null) {
        break missingId;
      }

      id = R.id.reset;
      TextView reset = rootView.findViewById(id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.siteList;
      RecyclerView siteList = rootView.findViewById(id);
      if (siteList == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.startBtn;
      TextView startBtn = rootView.findViewById(id);
      if (startBtn == null) {
        break missingId;
      }

      id = R.id.vicheName;
      TextView vicheName = rootView.findViewById(id);
      if (vicheName == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups found a view. The cast throws ClassCastException if
      // bind was given a root that is not a RelativeLayout.
      return new ActivityTaskPreviewBinding((RelativeLayout) rootView, addTemplate, carDistance,
          carName, carNo, createTime, edit, label, mainPic, remark, reset, siteList, startBtn,
          vicheName);
    }
    // getResourceName turns the numeric id into its readable resource name for the message. The
    // method throws rather than return a binding with null fields.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
