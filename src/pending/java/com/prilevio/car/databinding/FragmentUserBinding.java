/*
 * Connects the fragment_user layout to typed fields. inflate builds the view tree from
 * R.layout.fragment_user and hands its root to bind, which looks up eighteen child views by id in
 * the order the fields are declared, then passes them with the root to the private constructor.
 * The object holds nothing but these final references, so each inflate or bind call yields a
 * separate set tied to one view tree. If any lookup returns null, bind stops at that view and
 * throws a NullPointerException naming it, so a caller gets either every view or none.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class FragmentUserBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot, which returns it typed as NestedScrollView
   * rather than plain View.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Each public view is final and set only by the constructor, so it stays tied to the view that
   * bind found in one particular tree; sixteen are TextViews, and only avatar and btnSetting are
   * ImageViews.
   */
  @NonNull
  public final TextView about;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView batteryBtn;

  @NonNull
  public final TextView blueTooth;

  @NonNull
  public final ImageView btnSetting;

  @NonNull
  public final TextView btnSetting1;

  @NonNull
  public final TextView clearCode;

  @NonNull
  public final TextView countBtn;

  @NonNull
  public final TextView jieqimenBtn;

  @NonNull
  public final TextView jobName;

  @NonNull
  public final TextView neiKuijing;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final TextView obdBtn;

  @NonNull
  public final TextView shachepianBtn;

  @NonNull
  public final TextView shopName;

  @NonNull
  public final TextView updateApp;

  @NonNull
  public final TextView updateVehicle;

  @NonNull
  public final TextView updateWeiJi;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null.
   */
  private FragmentUserBinding(@NonNull NestedScrollView rootView, @NonNull TextView about,
      @NonNull ImageView avatar, @NonNull TextView batteryBtn, @NonNull TextView blueTooth,
      @NonNull ImageView btnSetting, @NonNull TextView btnSetting1, @NonNull TextView clearCode,
      @NonNull TextView countBtn, @NonNull TextView jieqimenBtn, @NonNull TextView jobName,
      @NonNull TextView neiKuijing, @NonNull TextView nickName, @NonNull TextView obdBtn,
      @NonNull TextView shachepianBtn, @NonNull TextView shopName, @NonNull TextView updateApp,
      @NonNull TextView updateVehicle, @NonNull TextView updateWeiJi) {
    this.rootView = rootView;
    this.about = about;
    this.avatar = avatar;
    this.batteryBtn = batteryBtn;
    this.blueTooth = blueTooth;
    this.btnSetting = btnSetting;
    this.btnSetting1 = btnSetting1;
    this.clearCode = clearCode;
    this.countBtn = countBtn;
    this.jieqimenBtn = jieqimenBtn;
    this.jobName = jobName;
    this.neiKuijing = neiKuijing;
    this.nickName = nickName;
    this.obdBtn = obdBtn;
    this.shachepianBtn = shachepianBtn;
    this.shopName = shopName;
    this.updateApp = updateApp;
    this.updateVehicle = updateVehicle;
    this.updateWeiJi = updateWeiJi;
  }

  /**
   * Narrows ViewBinding's View return type to NestedScrollView, the type bind casts the root to.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false leaves the root without parent-generated layout
    // params and unattached; the caller must add getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, even when attachToParent is true, so inflate returns the
    // layout's own root rather than the parent; the parent only supplies layout params, and the
    // add happens in the branch below.
    View root = inflater.inflate(R.layout.fragment_user, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; the one-argument inflate never
      // takes this branch.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds all eighteen ids, including one inflated elsewhere, but the
   * root itself must be a NestedScrollView or the cast at the constructor call throws
   * ClassCastException.
   */
  @NonNull
  public static FragmentUserBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Leaving this block early is the only way to reach the throw below; the normal path returns
    // from inside it.
    missingId: {
      // id is set before each lookup, so a break reports the view just searched for. Ids come from
      // both com.cyterio.inspectionkit.R and com.prilevio.car.R. Assignment and lookup must use
      // the same class, or the error names the wrong view.
      id = com.cyterio.inspectionkit.R.id.about;
      // The result type is inferred from the variable, so a non-TextView under this id fails with
      // ClassCastException here, not with the missing-view error.
      TextView about = rootView.findViewById(com.cyterio.inspectionkit.R.id.about);
      if (about == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.avatar;
      ImageView avatar = rootView.findViewById(com.cyterio.inspectionkit.R.id.avatar);
      if (avatar == null) {
        break missingId;
      }

      // This id comes from com.prilevio.car.R, unlike its neighbours.
      id = R.id.batteryBtn;
      TextView batteryBtn = rootView.findViewById(R.id.batteryBtn);
      if (batteryBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.blueTooth;
      TextView blueTooth = rootView.findViewById(com.cyterio.inspectionkit.R.id.blueTooth);
      if (blueTooth == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.btnSetting;
      ImageView btnSetting = rootView.findViewById(com.cyterio.inspectionkit.R.id.btnSetting);
      if (btnSetting == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.btnSetting1;
      TextView btnSetting1 = rootView.findViewById(com.cyterio.inspectionkit.R.id.btnSetting1);
      if (btnSetting1 == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.clearCode;
      TextView clearCode = rootView.findViewById(com.cyterio.inspectionkit.R.id.clearCode);
      if (clearCode == null) {
        break missingId;
      }

      // For example, if the layout lacks countBtn, the first seven lookups succeed, this one
      // returns null with id already holding countBtn's value, and the thrown message ends with a
      // name such as package:id/countBtn.
      id = com.cyterio.inspectionkit.R.id.countBtn;
      TextView countBtn = rootView.findViewById(com.cyterio.inspectionkit.R.id.countBtn);
      if (countBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.jieqimenBtn;
      TextView jieqimenBtn = rootView.findViewById(com.cyterio.inspectionkit.R.id.jieqimenBtn);
      if (jieqimenBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.jobName;
      TextView jobName = rootView.findViewById(com.cyterio.inspectionkit.R.id.jobName);
      if (jobName == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.neiKuijing;
      TextView neiKuijing = rootView.findViewById(com.cyterio.inspectionkit.R.id.neiKuijing);
      if (neiKuijing == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.nickName;
      TextView nickName = rootView.findViewById(com.cyterio.inspectionkit.R.id.nickName);
      if (nickName == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.obdBtn;
      TextView obdBtn = rootView.findViewById(com.cyterio.inspectionkit.R.id.obdBtn);
      if (obdBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.shachepianBtn;
      TextView shachepianBtn = rootView.findViewById(com.cyterio.inspectionkit.R.id.shachepianBtn);
      if (shachepianBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.shopName;
      TextView shopName = rootView.findViewById(com.cyterio.inspectionkit.R.id.shopName);
      if (shopName == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.updateApp;
      TextView updateApp = rootView.findViewById(com.cyterio.inspectionkit.R.id.updateApp);
      if (updateApp == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.updateVehicle;
      TextView updateVehicle = rootView.findViewById(com.cyterio.inspectionkit.R.id.updateVehicle);
      if (updateVehicle == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.updateWeiJi;
      TextView updateWeiJi = rootView.findViewById(com.cyterio.inspectionkit.R.id.updateWeiJi);
      if (updateWeiJi == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned non-null, which is what lets every field
      // be @NonNull.
      return new FragmentUserBinding((NestedScrollView) rootView, about, avatar, batteryBtn,
          blueTooth, btnSetting, btnSetting1, clearCode, countBtn, jieqimenBtn, jobName,
          neiKuijing, nickName, obdBtn, shachepianBtn, shopName, updateApp, updateVehicle,
          updateWeiJi);
    }
    // getResourceName turns the numeric id into package:type/entry form, so the error names the
    // view instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
