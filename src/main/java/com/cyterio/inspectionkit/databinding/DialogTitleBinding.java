/*
 * Wraps the dialog_title layout, whose root is a RelativeLayout, and exposes the back_btn
 * ImageView, the bar_title TextView and the tvRight TextView as typed fields. Instances are built
 * only by bind, reached directly or through inflate, and bind checks the three ids in that order,
 * throwing for the first one missing.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class DialogTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView barTitle;

  @NonNull
  public final TextView tvRight;

  private DialogTitleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backBtn,
      @NonNull TextView barTitle, @NonNull TextView tvRight) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.barTitle = barTitle;
    this.tvRight = tvRight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ids here use underscores (back_btn, bar_title) while the fields use camel case, so
      // searching the layout for the field name will not find the id.
      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.bar_title;
      TextView barTitle = ViewBindings.findChildViewById(rootView, id);
      if (barTitle == null) {
        break missingId;
      }

      id = R.id.tvRight;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      // The cast assumes bind was given the RelativeLayout root of this layout; a view of any
      // other type fails here, or earlier if one of the three ids is not found beneath it.
      return new DialogTitleBinding((RelativeLayout) rootView, backBtn, barTitle, tvRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
