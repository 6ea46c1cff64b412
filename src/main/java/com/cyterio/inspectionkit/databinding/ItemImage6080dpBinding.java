/*
 * Gives typed access to an item_image_60_80dp layout. Its root is a RelativeLayout, and seven
 * views below it are looked up by id, including a name TextView. inflate creates the view and
 * passes it to bind. bind resolves the ids in a fixed order, then builds the instance through the
 * private constructor, or throws with the name of the first id it cannot find. The fields and
 * lookups match ItemImage80dpBinding; only the inflated layout resource differs.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wang.avi.AVLoadingIndicatorView;
import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.view.RoundImageView;

public final class ItemImage6080dpBinding implements ViewBinding {
  /**
   * getRoot() returns this view typed as a RelativeLayout, and bind requires the root to be that
   * type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This field is bound from the id btn_close, and mainPic from main_pic, so searching for the
   * field name will not find the id in the layout.
   */
  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final RelativeLayout coverView;

  @NonNull
  public final FrameLayout errorTip;

  @NonNull
  public final ImageView iconPlay;

  @NonNull
  public final AVLoadingIndicatorView loadingView;

  @NonNull
  public final RoundImageView mainPic;

  /**
   * name is the only view this binding has beyond those of ItemImage50dpBinding.
   */
  @NonNull
  public final TextView name;

  private ItemImage6080dpBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnClose,
      @NonNull RelativeLayout coverView, @NonNull FrameLayout errorTip,
      @NonNull ImageView iconPlay, @NonNull AVLoadingIndicatorView loadingView,
      @NonNull RoundImageView mainPic, @NonNull TextView name) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.coverView = coverView;
    this.errorTip = errorTip;
    this.iconPlay = iconPlay;
    this.loadingView = loadingView;
    this.mainPic = mainPic;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImage6080dpBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes have no LayoutParams to go into until the
    // view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImage6080dpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. It would then return the parent, and bind would
    // search the parent's children instead of this layout's.
    View root = inflater.inflate(R.layout.item_image_60_80dp, parent, false);
    // If this flag is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImage6080dpBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its id is reported.
    int id;
    // Setting id before each lookup means its value after a break always names the view that was
    // missing, never an earlier one.
    missingId: {
      id = R.id.btn_close;
      // findChildViewById searches below rootView and returns null when nothing carries the id.
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.coverView;
      RelativeLayout coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.errorTip;
      FrameLayout errorTip = ViewBindings.findChildViewById(rootView, id);
      if (errorTip == null) {
        break missingId;
      }

      id = R.id.iconPlay;
      ImageView iconPlay = ViewBindings.findChildViewById(rootView, id);
      if (iconPlay == null) {
        break missingId;
      }

      id = R.id.loadingView;
      AVLoadingIndicatorView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.main_pic;
      RoundImageView mainPic = ViewBindings.findChildViewById(rootView, id);
      if (mainPic == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a RelativeLayout, even
      // though every child was found.
      return new ItemImage6080dpBinding((RelativeLayout) rootView, btnClose, coverView, errorTip,
          iconPlay, loadingView, mainPic, name);
    }
    // Example: if all views through main_pic exist but name does not, id is R.id.name at the
    // break, and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
