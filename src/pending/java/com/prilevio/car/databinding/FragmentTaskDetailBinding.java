/*
 * Collects the views of the fragment_task_detail layout, a ScrollView root holding text labels,
 * image views, linear containers and a RecyclerView, into one binding object. Both inflate
 * overloads produce the tree and end in bind. bind looks up 23 children by id in a fixed order and
 * builds the binding only when all of them are present. Otherwise it throws an exception that
 * names the first absent id. Callers get the root through getRoot.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class FragmentTaskDetailBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView addBtn;

  @NonNull
  public final TextView addProblem;

  @NonNull
  public final TextView carName;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final LinearLayout llCode;

  @NonNull
  public final LinearLayout llMedia;

  @NonNull
  public final LinearLayout llPrice;

  @NonNull
  public final ImageView mainPic;

  @NonNull
  public final LinearLayout recordInspect;

  @NonNull
  public final LinearLayout recordRepair;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView serviceName;

  @NonNull
  public final TextView teamName;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tv5;

  @NonNull
  public final TextView tv6;

  @NonNull
  public final TextView tv7;

  @NonNull
  public final TextView tv8;

  @NonNull
  public final TextView tv9;

  @NonNull
  public final TextView vinNumber;

  /**
   * Fifteen of the parameters are TextViews, including tv1 through tv9, so only their position
   * tells them apart. Arguments must follow this exact order, because a swapped pair compiles
   * silently.
   */
  private FragmentTaskDetailBinding(@NonNull ScrollView rootView, @NonNull TextView addBtn,
      @NonNull TextView addProblem, @NonNull TextView carName, @NonNull ImageView ivArrow,
      @NonNull LinearLayout llCode, @NonNull LinearLayout llMedia, @NonNull LinearLayout llPrice,
      @NonNull ImageView mainPic, @NonNull LinearLayout recordInspect,
      @NonNull LinearLayout recordRepair, @NonNull RecyclerView recycleView,
      @NonNull TextView serviceName, @NonNull TextView teamName, @NonNull TextView tv1,
      @NonNull TextView tv2, @NonNull TextView tv3, @NonNull TextView tv4, @NonNull TextView tv5,
      @NonNull TextView tv6, @NonNull TextView tv7, @NonNull TextView tv8, @NonNull TextView tv9,
      @NonNull TextView vinNumber) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.addProblem = addProblem;
    this.carName = carName;
    this.ivArrow = ivArrow;
    this.llCode = llCode;
    this.llMedia = llMedia;
    this.llPrice = llPrice;
    this.mainPic = mainPic;
    this.recordInspect = recordInspect;
    this.recordRepair = recordRepair;
    this.recycleView = recycleView;
    this.serviceName = serviceName;
    this.teamName = teamName;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tv5 = tv5;
    this.tv6 = tv6;
    this.tv7 = tv7;
    this.tv8 = tv8;
    this.tv9 = tv9;
    this.vinNumber = vinNumber;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaskDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params. Attaching is done by addView
    // under the caller's flag, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_task_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskDetailBinding bind(@NonNull View rootView) {
    int id;
    // A null result from any lookup breaks here to the throw below, with id holding the id just
    // tried. For example, if everything up to tv4 is found but tv5 is not, the message names tv5's
    // resource and the remaining lookups are skipped.
    missingId: {
      id = com.cyterio.inspectionkit.R.id.addBtn;
      TextView addBtn = (TextView) rootView.findViewById(id);
      if (addBtn == null) {
        break missingId;
      }

      // Ids in this method come from two R classes, the app's own and the inspection kit's, mixed
      // from one view to the next. findViewById only compares the int values.
      id = R.id.addProblem;
      TextView addProblem = (TextView) rootView.findViewById(id);
      if (addProblem == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.carName;
      TextView carName = (TextView) rootView.findViewById(id);
      if (carName == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = (ImageView) rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ll_code;
      LinearLayout llCode = (LinearLayout) rootView.findViewById(id);
      if (llCode == null) {
        break missingId;
      }

      id = R.id.ll_media;
      LinearLayout llMedia = (LinearLayout) rootView.findViewById(id);
      if (llMedia == null) {
        break missingId;
      }

      id = R.id.ll_price;
      LinearLayout llPrice = (LinearLayout) rootView.findViewById(id);
      if (llPrice == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.main_pic;
      ImageView mainPic = (ImageView) rootView.findViewById(id);
      if (mainPic == null) {
        break missingId;
      }

      id = R.id.record_inspect;
      LinearLayout recordInspect = (LinearLayout) rootView.findViewById(id);
      if (recordInspect == null) {
        break missingId;
      }

      id = R.id.record_repair;
      LinearLayout recordRepair = (LinearLayout) rootView.findViewById(id);
      if (recordRepair == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.recycleView;
      RecyclerView recycleView = (RecyclerView) rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.serviceName;
      TextView serviceName = (TextView) rootView.findViewById(id);
      if (serviceName == null) {
        break missingId;
      }

      id = R.id.teamName;
      TextView teamName = (TextView) rootView.findViewById(id);
      if (teamName == null) {
        break missingId;
      }

      // Each numbered label is looked up separately; one absent label aborts the whole bind.
      id = com.cyterio.inspectionkit.R.id.tv1;
      TextView tv1 = (TextView) rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.tv2;
      TextView tv2 = (TextView) rootView.findViewById(id);
      if (tv2 == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.tv3;
      TextView tv3 = (TextView) rootView.findViewById(id);
      if (tv3 == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.tv4;
      TextView tv4 = (TextView) rootView.findViewById(id);
      if (tv4 == null) {
        break missingId;
      }

      id = R.id.tv5;
      TextView tv5 = (TextView) rootView.findViewById(id);
      if (tv5 == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.tv6;
      TextView tv6 = (TextView) rootView.findViewById(id);
      if (tv6 == null) {
        break missingId;
      }

      id = R.id.tv7;
      TextView tv7 = (TextView) rootView.findViewById(id);
      if (tv7 == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.tv8;
      TextView tv8 = (TextView) rootView.findViewById(id);
      if (tv8 == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.tv9;
      TextView tv9 = (TextView) rootView.findViewById(id);
      if (tv9 == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.vinNumber;
      TextView vinNumber = (TextView) rootView.findViewById(id);
      if (vinNumber == null) {
        break missingId;
      }

      // The cast requires a ScrollView root. The arguments must follow the constructor's parameter
      // order.
      return new FragmentTaskDetailBinding((ScrollView) rootView, addBtn, addProblem, carName,
          ivArrow, llCode, llMedia, llPrice, mainPic, recordInspect, recordRepair, recycleView,
          serviceName, teamName, tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, vinNumber);
    }
    // getResourceName maps the int id back to its full resource name; it throws
    // Resources.NotFoundException for an id that is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
