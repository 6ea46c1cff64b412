/*
 * Ties the dialog_inspect_remark layout to eleven views: two ImageViews, five TextViews, two
 * EditTexts, a FrameLayout and a Spinner. inflate builds the tree, and bind resolves the ids one
 * by one in field order, mixing ids from the app's R with ids from a second R class. Any missing
 * view aborts with an exception, so a returned binding always has all eleven fields set.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class DialogInspectRemarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final EditText dealTv;

  @NonNull
  public final EditText description;

  @NonNull
  public final ImageView iconMedia;

  @NonNull
  public final FrameLayout llState;

  @NonNull
  public final Spinner siteState;

  @NonNull
  public final TextView stateNormal;

  @NonNull
  public final TextView stateNow;

  @NonNull
  public final TextView title;

  private DialogInspectRemarkBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
      @NonNull TextView cancelBtn, @NonNull TextView confirmBtn, @NonNull EditText dealTv,
      @NonNull EditText description, @NonNull ImageView iconMedia, @NonNull FrameLayout llState,
      @NonNull Spinner siteState, @NonNull TextView stateNormal, @NonNull TextView stateNow,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.dealTv = dealTv;
    this.description = description;
    this.iconMedia = iconMedia;
    this.llState = llState;
    this.siteState = siteState;
    this.stateNormal = stateNormal;
    this.stateNow = stateNow;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInspectRemarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInspectRemarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding the root afterward keeps the returned view as the layout's own
    // root, which bind then casts to LinearLayout.
    View root = inflater.inflate(R.layout.dialog_inspect_remark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInspectRemarkBinding bind(@NonNull View rootView) {
    int id;
    // Every step below sets id first and breaks on null. At the throw, id therefore names exactly
    // one view: the earliest in this list that could not be found, even if later ones are also
    // absent.
    missingId: {
      id = com.cyterio.inspectionkit.R.id.btn_close;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.cancelBtn;
      TextView cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.confirmBtn;
      TextView confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      // dealTv and description are bound as EditText, so their views must be EditText or a
      // subclass. An incompatible type fails with ClassCastException at the assignment rather than
      // with the missing-view message.
      id = R.id.dealTv;
      EditText dealTv = rootView.findViewById(id);
      if (dealTv == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.description;
      EditText description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.iconMedia;
      ImageView iconMedia = rootView.findViewById(id);
      if (iconMedia == null) {
        break missingId;
      }

      id = R.id.ll_state;
      FrameLayout llState = rootView.findViewById(id);
      if (llState == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.siteState;
      // siteState must be a Spinner; the binding only holds the reference and sets no adapter or
      // selection.
      Spinner siteState = rootView.findViewById(id);
      if (siteState == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.stateNormal;
      TextView stateNormal = rootView.findViewById(id);
      if (stateNormal == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.stateNow;
      TextView stateNow = rootView.findViewById(id);
      if (stateNow == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The root cast requires the layout's top
      // element to be a LinearLayout.
      return new DialogInspectRemarkBinding((LinearLayout) rootView, btnClose, cancelBtn,
          confirmBtn, dealTv, description, iconMedia, llState, siteState, stateNormal, stateNow,
          title);
    }
    // getResourceName returns the package:type/entry form, so if ll_state is absent, for example,
    // the text ends in id/ll_state.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
