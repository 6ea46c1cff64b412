/*
 * Binds the activity_edit_option_result layout to typed view references. inflate builds the view
 * tree and passes its root to bind. bind looks up nine required child views by ID and stores them,
 * with the root, in a new instance whose fields never change. If the layout lacks any of those
 * IDs, bind throws rather than return a partial binding, so the layout and this class must change
 * together.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ActivityEditOptionResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final EditText dealTv;

  @NonNull
  public final EditText description;

  @NonNull
  public final RecyclerView rvMedia;

  @NonNull
  public final TextView siteState;

  @NonNull
  public final TextView stateNormal;

  @NonNull
  public final TextView stateNow;

  @NonNull
  public final TextView tvTitle;

  private ActivityEditOptionResultBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelBtn, @NonNull TextView confirmBtn, @NonNull EditText dealTv,
      @NonNull EditText description, @NonNull RecyclerView rvMedia, @NonNull TextView siteState,
      @NonNull TextView stateNormal, @NonNull TextView stateNow, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.dealTv = dealTv;
    this.description = description;
    this.rvMedia = rvMedia;
    this.siteState = siteState;
    this.stateNormal = stateNormal;
    this.stateNow = stateNow;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not turned into layout params
   * from any container.
   */
  @NonNull
  public static ActivityEditOptionResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditOptionResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent only supplies layout params, and attaching by
    // hand below keeps the inflated root, not the parent, as the view passed to bind.
    View root = inflater.inflate(R.layout.activity_edit_option_result, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, or the cast before returning throws ClassCastException. id is
   * overwritten before each lookup. So a layout that has cancelBtn and confirmBtn but lacks dealTv
   * breaks with id equal to R.id.dealTv, and the six later IDs are never checked.
   */
  @NonNull
  public static ActivityEditOptionResultBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cancelBtn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.dealTv;
      EditText dealTv = ViewBindings.findChildViewById(rootView, id);
      if (dealTv == null) {
        break missingId;
      }

      id = R.id.description;
      EditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.rvMedia;
      RecyclerView rvMedia = ViewBindings.findChildViewById(rootView, id);
      if (rvMedia == null) {
        break missingId;
      }

      id = R.id.siteState;
      TextView siteState = ViewBindings.findChildViewById(rootView, id);
      if (siteState == null) {
        break missingId;
      }

      id = R.id.stateNormal;
      TextView stateNormal = ViewBindings.findChildViewById(rootView, id);
      if (stateNormal == null) {
        break missingId;
      }

      id = R.id.stateNow;
      TextView stateNow = ViewBindings.findChildViewById(rootView, id);
      if (stateNow == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view, which keeps every @NonNull field
      // non-null.
      return new ActivityEditOptionResultBinding((LinearLayout) rootView, cancelBtn, confirmBtn,
          dealTv, description, rvMedia, siteState, stateNormal, stateNow, tvTitle);
    }
    // Turns the numeric ID into its resource name so the message names the missing view rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
