/*
 * Binds the construction job detail screen: a clear button, confirm and save buttons, a remark
 * text field and the RecyclerView named rvGongxu, all under a RelativeLayout root. inflate builds
 * R.layout.activity_construct_job_detail and calls bind, which looks up the five views in
 * declaration order and throws a NullPointerException naming the first absent ID. Only btnClear is
 * resolved through this app's R class; the rest use another package's IDs, so the layout has to
 * carry both.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ActivityConstructJobDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as Button, unlike the TextView confirm and save controls; the layout element must be a
   * Button or subclass, or the assignment from findViewById throws ClassCastException.
   */
  @NonNull
  public final Button btnClear;

  @NonNull
  public final TextView confirmBtn;

  /**
   * An EditText, so callers can read and set the remark text through this field.
   */
  @NonNull
  public final EditText remark;

  @NonNull
  public final RecyclerView rvGongxu;

  @NonNull
  public final TextView saveBtn;

  private ActivityConstructJobDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnClear, @NonNull TextView confirmBtn, @NonNull EditText remark,
      @NonNull RecyclerView rvGongxu, @NonNull TextView saveBtn) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.confirmBtn = confirmBtn;
    this.remark = remark;
    this.rvGongxu = rvGongxu;
    this.saveBtn = saveBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConstructJobDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConstructJobDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true the root is added to parent afterwards, which
    // then must not be null.
    View root = inflater.inflate(R.layout.activity_construct_job_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConstructJobDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Example: with remark missing, btnClear and confirmBtn are found, id is set to the remark
      // ID, the null check breaks, and the message names remark while rvGongxu and saveBtn are
      // never looked up.
      id = R.id.btnClear;
      Button btnClear = rootView.findViewById(id);
      if (btnClear == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.confirmBtn;
      TextView confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.remark;
      EditText remark = rootView.findViewById(id);
      if (remark == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.rvGongxu;
      RecyclerView rvGongxu = rootView.findViewById(id);
      if (rvGongxu == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.saveBtn;
      TextView saveBtn = rootView.findViewById(id);
      if (saveBtn == null) {
        break missingId;
      }

      // The root cast to RelativeLayout here is what getRoot returns.
      return new ActivityConstructJobDetailBinding((RelativeLayout) rootView, btnClear, confirmBtn,
          remark, rvGongxu, saveBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
