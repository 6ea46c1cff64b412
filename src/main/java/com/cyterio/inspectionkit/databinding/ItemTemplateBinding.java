/*
 * Binds the item_template layout: a FrameLayout root and six required children, two ImageViews and
 * four TextViews. inflate produces the view tree and hands it to bind. bind looks up each child in
 * declaration order and throws NullPointerException naming the first one absent. The itemView
 * field and the private root field are the same FrameLayout object, so an update through either
 * one affects both.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ItemTemplateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView addBtn;

  @NonNull
  public final TextView description;

  /**
   * Same object as rootView; exposed so callers can act on the whole item through a named field.
   */
  @NonNull
  public final FrameLayout itemView;

  @NonNull
  public final ImageView mainPic;

  @NonNull
  public final TextView previewBtn;

  @NonNull
  public final TextView startBtn;

  @NonNull
  public final TextView techanName;

  @NonNull
  public final TextView tempName;

  /**
   * Private; only bind constructs it, after every child lookup has succeeded.
   */
  private ItemTemplateBinding(@NonNull FrameLayout rootView, @NonNull ImageView addBtn,
      @NonNull TextView description, @NonNull FrameLayout itemView, @NonNull ImageView mainPic,
      @NonNull TextView previewBtn, @NonNull TextView startBtn, @NonNull TextView techanName,
      @NonNull TextView tempName) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.description = description;
    this.itemView = itemView;
    this.mainPic = mainPic;
    this.previewBtn = previewBtn;
    this.startBtn = startBtn;
    this.techanName = techanName;
    this.tempName = tempName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the returned root has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached; the parent, if present, supplies layout params.
    // attachToParent true adds the root afterward and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTemplateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is updated before every lookup. For example, if add_btn, description, main_pic and
      // previewBtn are found but startBtn is not, id is R.id.startBtn at the break.
      id = R.id.add_btn;
      ImageView addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so it has no null check. A non-FrameLayout root
      // throws ClassCastException here, before main_pic is checked.
      FrameLayout itemView = (FrameLayout) rootView;

      id = R.id.main_pic;
      ImageView mainPic = ViewBindings.findChildViewById(rootView, id);
      if (mainPic == null) {
        break missingId;
      }

      id = R.id.previewBtn;
      TextView previewBtn = ViewBindings.findChildViewById(rootView, id);
      if (previewBtn == null) {
        break missingId;
      }

      id = R.id.startBtn;
      TextView startBtn = ViewBindings.findChildViewById(rootView, id);
      if (startBtn == null) {
        break missingId;
      }

      // The techanName id and field name are kept exactly as they are in the layout.
      id = R.id.techanName;
      TextView techanName = ViewBindings.findChildViewById(rootView, id);
      if (techanName == null) {
        break missingId;
      }

      id = R.id.tempName;
      TextView tempName = ViewBindings.findChildViewById(rootView, id);
      if (tempName == null) {
        break missingId;
      }

      // The root is cast once more here; this is the same object as itemView.
      return new ItemTemplateBinding((FrameLayout) rootView, addBtn, description, itemView, mainPic,
          previewBtn, startBtn, techanName, tempName);
    }
    // Converts whichever id was set before the break into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
