/*
 * Holds typed references to the thirteen views of the facade fragment layout, whose root is a
 * NestedScrollView. The two inflate overloads build the view tree and both end in bind, which
 * finds each child by id in a fixed order and fails fast on the first one that is missing. A
 * binding is only created once every lookup has succeeded, so every public field of an instance is
 * non-null. The instance shares no state with other objects; callers read the final fields and
 * getRoot.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.view.FacedView;

public final class FragmentFacadeBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, so callers get the covariant NestedScrollView
   * type rather than a plain View.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView btnBehind;

  @NonNull
  public final TextView btnFront;

  @NonNull
  public final TextView btnNoAbnormalRecord;

  @NonNull
  public final LinearLayout btnOtherSite;

  @NonNull
  public final TextView btnSign;

  /**
   * Host for Compose content inside this otherwise classic view layout; bind requires it to be
   * present like any other child.
   */
  @NonNull
  public final ComposeView compose;

  @NonNull
  public final FacedView facedView;

  @NonNull
  public final ImageView iconRemark;

  @NonNull
  public final ImageView imageSignature;

  @NonNull
  public final LinearLayout llSignature;

  @NonNull
  public final TextView reSignBtn;

  @NonNull
  public final TextView requiredSiteTips;

  @NonNull
  public final TextView tips;

  private FragmentFacadeBinding(@NonNull NestedScrollView rootView, @NonNull TextView btnBehind,
      @NonNull TextView btnFront, @NonNull TextView btnNoAbnormalRecord,
      @NonNull LinearLayout btnOtherSite, @NonNull TextView btnSign, @NonNull ComposeView compose,
      @NonNull FacedView facedView, @NonNull ImageView iconRemark,
      @NonNull ImageView imageSignature, @NonNull LinearLayout llSignature,
      @NonNull TextView reSignBtn, @NonNull TextView requiredSiteTips, @NonNull TextView tips) {
    this.rootView = rootView;
    this.btnBehind = btnBehind;
    this.btnFront = btnFront;
    this.btnNoAbnormalRecord = btnNoAbnormalRecord;
    this.btnOtherSite = btnOtherSite;
    this.btnSign = btnSign;
    this.compose = compose;
    this.facedView = facedView;
    this.iconRemark = iconRemark;
    this.imageSignature = imageSignature;
    this.llSignature = llSignature;
    this.reSignBtn = reSignBtn;
    this.requiredSiteTips = requiredSiteTips;
    this.tips = tips;
  }

  /**
   * Returns the same root passed to bind, which is also the view inflate attached to the parent
   * when asked to.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent, so the root is inflated detached and keeps no parent-derived layout
   * params.
   */
  @NonNull
  public static FragmentFacadeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFacadeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed with attachToRoot false so that LayoutInflater can build layout
    // params suited to that parent, while the actual add is left to the step below.
    View root = inflater.inflate(R.layout.fragment_facade, parent, false);
    // A caller passing true must also pass a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Takes a root that has already been inflated, so it also serves callers that inflated the
   * layout themselves; throws rather than returning a partial binding.
   */
  @NonNull
  public static FragmentFacadeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the view that failed; if
    // btnSign is absent the first four succeed and id stays R.id.btnSign.
    missingId: {
      id = R.id.btnBehind;
      TextView btnBehind = ViewBindings.findChildViewById(rootView, id);
      if (btnBehind == null) {
        break missingId;
      }

      id = R.id.btnFront;
      TextView btnFront = ViewBindings.findChildViewById(rootView, id);
      if (btnFront == null) {
        break missingId;
      }

      id = R.id.btnNoAbnormalRecord;
      TextView btnNoAbnormalRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnNoAbnormalRecord == null) {
        break missingId;
      }

      id = R.id.btnOtherSite;
      LinearLayout btnOtherSite = ViewBindings.findChildViewById(rootView, id);
      if (btnOtherSite == null) {
        break missingId;
      }

      id = R.id.btnSign;
      TextView btnSign = ViewBindings.findChildViewById(rootView, id);
      if (btnSign == null) {
        break missingId;
      }

      id = R.id.compose;
      ComposeView compose = ViewBindings.findChildViewById(rootView, id);
      if (compose == null) {
        break missingId;
      }

      // The lookup's declared type drives an unchecked cast, so a view with this id that is not a
      // FacedView fails with ClassCastException here, not with the missing-view message.
      id = R.id.facedView;
      FacedView facedView = ViewBindings.findChildViewById(rootView, id);
      if (facedView == null) {
        break missingId;
      }

      id = R.id.iconRemark;
      ImageView iconRemark = ViewBindings.findChildViewById(rootView, id);
      if (iconRemark == null) {
        break missingId;
      }

      id = R.id.imageSignature;
      ImageView imageSignature = ViewBindings.findChildViewById(rootView, id);
      if (imageSignature == null) {
        break missingId;
      }

      // The resource id is ll_signature while the field is llSignature, so error messages show the
      // layout name, not the field name.
      id = R.id.ll_signature;
      LinearLayout llSignature = ViewBindings.findChildViewById(rootView, id);
      if (llSignature == null) {
        break missingId;
      }

      id = R.id.reSignBtn;
      TextView reSignBtn = ViewBindings.findChildViewById(rootView, id);
      if (reSignBtn == null) {
        break missingId;
      }

      id = R.id.requiredSiteTips;
      TextView requiredSiteTips = ViewBindings.findChildViewById(rootView, id);
      if (requiredSiteTips == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed; the cast also requires the root view
      // itself to be a NestedScrollView.
      return new FragmentFacadeBinding((NestedScrollView) rootView, btnBehind, btnFront,
          btnNoAbnormalRecord, btnOtherSite, btnSign, compose, facedView, iconRemark,
          imageSignature, llSignature, reSignBtn, requiredSiteTips, tips);
    }
    // getResourceName gives the package:type/entry form, so a missing ll_signature produces a
    // message ending in id/ll_signature.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
