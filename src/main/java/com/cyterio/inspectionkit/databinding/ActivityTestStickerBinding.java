/*
 * Binds the activity_test_sticker layout, rooted in a RelativeLayout, to a TextView and a
 * StickerView. inflate produces the tree and passes its root to bind. bind requires both IDs and
 * throws, naming the first one that is absent.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.sticker.ui.StickerView;

public final class ActivityTestStickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addBtn;

  @NonNull
  public final StickerView stickerView;

  private ActivityTestStickerBinding(@NonNull RelativeLayout rootView, @NonNull TextView addBtn,
      @NonNull StickerView stickerView) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.stickerView = stickerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestStickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the layout root. With attachToParent true, the parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_test_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestStickerBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.add_btn;
      TextView addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.sticker_view;
      // Assigning to StickerView casts the found view, so the sticker_view ID must belong to a
      // StickerView or this line throws ClassCastException.
      StickerView stickerView = ViewBindings.findChildViewById(rootView, id);
      if (stickerView == null) {
        break missingId;
      }

      // The layout IDs use underscores (add_btn, sticker_view) while the fields use camel case.
      // Changing an ID means updating the lookups above, not the field names.
      return new ActivityTestStickerBinding((RelativeLayout) rootView, addBtn, stickerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
