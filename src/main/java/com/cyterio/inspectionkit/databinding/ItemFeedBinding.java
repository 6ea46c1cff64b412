/*
 * Inflates the item_feed layout, or binds an existing view, and exposes two ImageViews, three
 * TextViews and a LinearLayout field named parent. bind looks up five children by id, assigns
 * parent from the root itself, then constructs the binding. Any missing child aborts with
 * NullPointerException naming its id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ItemFeedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivState;

  @NonNull
  public final ImageView mainPic;

  @NonNull
  public final TextView name;

  /**
   * Same object as rootView; bind fills it with the cast root rather than a lookup.
   */
  @NonNull
  public final LinearLayout parent;

  @NonNull
  public final TextView techanName;

  @NonNull
  public final TextView tvState;

  private ItemFeedBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivState,
      @NonNull ImageView mainPic, @NonNull TextView name, @NonNull LinearLayout parent,
      @NonNull TextView techanName, @NonNull TextView tvState) {
    this.rootView = rootView;
    this.ivState = ivState;
    this.mainPic = mainPic;
    this.name = name;
    this.parent = parent;
    this.techanName = techanName;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * This parent argument is the container to attach to. It is unrelated to the parent field, which
   * bind sets to the inflated root.
   */
  @NonNull
  public static ItemFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated detached so bind sees the item root. With attachToParent true, parent
    // must be non-null since addView is called on it.
    View root = inflater.inflate(R.layout.item_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported in the exception.
    int id;
    missingId: {
      id = R.id.ivState;
      ImageView ivState = ViewBindings.findChildViewById(rootView, id);
      if (ivState == null) {
        break missingId;
      }

      id = R.id.main_pic;
      ImageView mainPic = ViewBindings.findChildViewById(rootView, id);
      if (mainPic == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // This step does no lookup and no null check; the root itself is used, so it cannot break
      // out. A root that is not a LinearLayout throws ClassCastException here, before techanName
      // is checked.
      LinearLayout parent = (LinearLayout) rootView;

      id = R.id.techanName;
      TextView techanName = ViewBindings.findChildViewById(rootView, id);
      if (techanName == null) {
        break missingId;
      }

      id = R.id.tvState;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      return new ItemFeedBinding((LinearLayout) rootView, ivState, mainPic, name, parent,
          techanName, tvState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
