/*
 * Binds the activity_pic_select layout: a LinearLayout root with finish and preview text views and
 * a RecyclerView. bind looks the three up in order, builds the binding when all are present and
 * otherwise throws naming the first missing id.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

/**
 * Instances come only from bind, so each public field is non-null once constructed.
 */
public final class ActivityPicSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView finishBtn;

  @NonNull
  public final TextView previewBtn;

  @NonNull
  public final RecyclerView recycleView;

  private ActivityPicSelectBinding(@NonNull LinearLayout rootView, @NonNull TextView finishBtn,
      @NonNull TextView previewBtn, @NonNull RecyclerView recycleView) {
    this.rootView = rootView;
    this.finishBtn = finishBtn;
    this.previewBtn = previewBtn;
    this.recycleView = recycleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPicSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent gives layout params during inflation; it receives addView only when attachToParent is
   * true and must then be non-null.
   */
  @NonNull
  public static ActivityPicSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pic_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPicSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // All three ids here are read from com.cyterio.inspectionkit.R, while the layout is inflated
      // from com.prilevio.car.R.
      id = com.cyterio.inspectionkit.R.id.finishBtn;
      TextView finishBtn = rootView.findViewById(id);
      if (finishBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.previewBtn;
      TextView previewBtn = rootView.findViewById(id);
      if (previewBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.recycleView;
      RecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException.
      return new ActivityPicSelectBinding((LinearLayout) rootView, finishBtn, previewBtn,
          recycleView);
    }
    // id holds the last id assigned before the break: finishBtn's if it was absent, recycleView's
    // if only the list was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
