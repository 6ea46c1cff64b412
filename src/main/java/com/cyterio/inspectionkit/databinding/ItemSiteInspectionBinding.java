/*
 * Binds the item_site_inspection layout, a LinearLayout row for one inspection item with seventeen
 * required child views. These are text labels, an EditText for an actual value, a ComposeView,
 * three RelativeLayout sections, three RecyclerViews and an add-product container. inflate builds
 * the tree and hands its root to bind, which searches for each child in turn. At the first absent
 * child it stops and throws NullPointerException with that id's resource name. A returned binding
 * therefore holds every view, and callers read the fields directly instead of searching the tree.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ItemSiteInspectionBinding implements ViewBinding {
  /**
   * Root of the row; kept private so it is reached through getRoot, which returns it as a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed EditText, unlike the plain labels, so a view of another type under the actualValue id
   * fails the assignment in bind with ClassCastException.
   */
  @NonNull
  public final EditText actualValue;

  @NonNull
  public final LinearLayout addProduct;

  @NonNull
  public final TextView adviceTv;

  /**
   * Hosts Compose content inside this view-based row; the binding only stores the reference and
   * sets no content on it.
   */
  @NonNull
  public final ComposeView compose;

  @NonNull
  public final TextView editLabel;

  @NonNull
  public final ImageView iconMedia;

  @NonNull
  public final TextView mediaCount;

  @NonNull
  public final TextView position;

  @NonNull
  public final RelativeLayout rlAdvice;

  /**
   * Field for the layout id rl_matance; the name is used as it stands in both places.
   */
  @NonNull
  public final RelativeLayout rlMatance;

  @NonNull
  public final RelativeLayout rlOptions;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final RecyclerView rvOptions;

  @NonNull
  public final RecyclerView rvSelectedProduct;

  @NonNull
  public final TextView tipsItem;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvState;

  /**
   * The constructor is private, so bind, which checks each view for null first, is the only way to
   * create a binding. Its arguments follow the field order.
   */
  private ItemSiteInspectionBinding(@NonNull LinearLayout rootView,
      @NonNull EditText actualValue, @NonNull LinearLayout addProduct, @NonNull TextView adviceTv,
      @NonNull ComposeView compose, @NonNull TextView editLabel, @NonNull ImageView iconMedia,
      @NonNull TextView mediaCount, @NonNull TextView position, @NonNull RelativeLayout rlAdvice,
      @NonNull RelativeLayout rlMatance, @NonNull RelativeLayout rlOptions,
      @NonNull RecyclerView rvImages, @NonNull RecyclerView rvOptions,
      @NonNull RecyclerView rvSelectedProduct, @NonNull TextView tipsItem, @NonNull TextView title,
      @NonNull TextView tvState) {
    this.rootView = rootView;
    this.actualValue = actualValue;
    this.addProduct = addProduct;
    this.adviceTv = adviceTv;
    this.compose = compose;
    this.editLabel = editLabel;
    this.iconMedia = iconMedia;
    this.mediaCount = mediaCount;
    this.position = position;
    this.rlAdvice = rlAdvice;
    this.rlMatance = rlMatance;
    this.rlOptions = rlOptions;
    this.rvImages = rvImages;
    this.rvOptions = rvOptions;
    this.rvSelectedProduct = rvSelectedProduct;
    this.tipsItem = tipsItem;
    this.title = title;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSiteInspectionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's layout_ attributes are not turned into layout params at
    // this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSiteInspectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the row itself; when the caller
    // asks for attaching, addView below adds it to parent afterwards.
    View root = inflater.inflate(R.layout.item_site_inspection, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSiteInspectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups follow the field order, from actualValue to tvState. If, for example, compose and
      // tvState were both absent, the exception names compose, because the search stops there.
      id = R.id.actualValue;
      EditText actualValue = ViewBindings.findChildViewById(rootView, id);
      if (actualValue == null) {
        break missingId;
      }

      id = R.id.addProduct;
      LinearLayout addProduct = ViewBindings.findChildViewById(rootView, id);
      if (addProduct == null) {
        break missingId;
      }

      id = R.id.adviceTv;
      TextView adviceTv = ViewBindings.findChildViewById(rootView, id);
      if (adviceTv == null) {
        break missingId;
      }

      id = R.id.compose;
      // The generic return of findChildViewById is assigned to ComposeView, so a different view
      // type under this id fails here with ClassCastException.
      ComposeView compose = ViewBindings.findChildViewById(rootView, id);
      if (compose == null) {
        break missingId;
      }

      id = R.id.edit_label;
      TextView editLabel = ViewBindings.findChildViewById(rootView, id);
      if (editLabel == null) {
        break missingId;
      }

      id = R.id.iconMedia;
      ImageView iconMedia = ViewBindings.findChildViewById(rootView, id);
      if (iconMedia == null) {
        break missingId;
      }

      id = R.id.mediaCount;
      TextView mediaCount = ViewBindings.findChildViewById(rootView, id);
      if (mediaCount == null) {
        break missingId;
      }

      id = R.id.position;
      TextView position = ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      // The layout id rl_Advice is exposed as rlAdvice; the lookup keeps the id's mixed case
      // exactly as declared.
      id = R.id.rl_Advice;
      RelativeLayout rlAdvice = ViewBindings.findChildViewById(rootView, id);
      if (rlAdvice == null) {
        break missingId;
      }

      id = R.id.rl_matance;
      RelativeLayout rlMatance = ViewBindings.findChildViewById(rootView, id);
      if (rlMatance == null) {
        break missingId;
      }

      id = R.id.rlOptions;
      RelativeLayout rlOptions = ViewBindings.findChildViewById(rootView, id);
      if (rlOptions == null) {
        break missingId;
      }

      id = R.id.rvImages;
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.rvOptions;
      RecyclerView rvOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvOptions == null) {
        break missingId;
      }

      id = R.id.rvSelectedProduct;
      RecyclerView rvSelectedProduct = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectedProduct == null) {
        break missingId;
      }

      id = R.id.tipsItem;
      TextView tipsItem = ViewBindings.findChildViewById(rootView, id);
      if (tipsItem == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvState;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      // This is reached only when all seventeen lookups succeeded. The root cast assumes a
      // LinearLayout and throws ClassCastException otherwise.
      return new ItemSiteInspectionBinding((LinearLayout) rootView, actualValue, addProduct,
          adviceTv, compose, editLabel, iconMedia, mediaCount, position, rlAdvice, rlMatance,
          rlOptions, rvImages, rvOptions, rvSelectedProduct, tipsItem, title, tvState);
    }
    // getResourceName gives the package-qualified form, for example
    // com.cyterio.inspectionkit:id/tvState, so the message shows exactly which id is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so bind and both inflate methods declare nothing, yet any of
    // them can throw it when the layout lacks a required id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
