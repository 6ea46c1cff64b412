/*
 * Maps the item_version layout, whose root is a RelativeLayout, onto five typed fields: a content
 * label and a time label, top and bottom line views, and the ll_tips container. The inflate
 * overloads create the views, attach them to a parent only on request and hand the root to bind.
 * bind looks each id up in order and throws a NullPointerException naming the first absent one.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ItemVersionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView content;

  /**
   * Declared as a plain View, like lineTop, so the lookup does not constrain the widget class the
   * layout uses.
   */
  @NonNull
  public final View lineBottom;

  @NonNull
  public final View lineTop;

  @NonNull
  public final LinearLayout llTips;

  @NonNull
  public final TextView time;

  private ItemVersionBinding(@NonNull RelativeLayout rootView, @NonNull TextView content,
      @NonNull View lineBottom, @NonNull View lineTop, @NonNull LinearLayout llTips,
      @NonNull TextView time) {
    this.rootView = rootView;
    this.content = content;
    this.lineBottom = lineBottom;
    this.lineTop = lineTop;
    this.llTips = llTips;
    this.time = time;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVersionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.lineBottom;
      View lineBottom = ViewBindings.findChildViewById(rootView, id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.lineTop;
      View lineTop = ViewBindings.findChildViewById(rootView, id);
      if (lineTop == null) {
        break missingId;
      }

      // The resource id is ll_tips while the field is llTips; a failure message shows the resource
      // name, not the field name.
      id = R.id.ll_tips;
      LinearLayout llTips = ViewBindings.findChildViewById(rootView, id);
      if (llTips == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Casting to RelativeLayout requires the layout root to be one; getRoot returns this same
      // object typed as RelativeLayout.
      return new ItemVersionBinding((RelativeLayout) rootView, content, lineBottom, lineTop, llTips,
          time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
