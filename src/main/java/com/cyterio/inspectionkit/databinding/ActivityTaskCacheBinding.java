/*
 * Binds the activity_task_cache layout to typed fields. inflate builds the view tree and hands its
 * root to bind, which looks up two MaterialButtons, a LinearLayout and a RecyclerView by id and
 * wraps them, with the root FrameLayout, in one object. Every field is final and set once in the
 * constructor, so the binding keeps pointing at the same views. bind fails fast with a
 * NullPointerException that names the first id it cannot find.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.cyterio.inspectionkit.R;

public final class ActivityTaskCacheBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton downloadBtn;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final MaterialButton selectAllBtn;

  private ActivityTaskCacheBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton downloadBtn, @NonNull LinearLayout llBottom,
      @NonNull RecyclerView rvImages, @NonNull MaterialButton selectAllBtn) {
    this.rootView = rootView;
    this.downloadBtn = downloadBtn;
    this.llBottom = llBottom;
    this.rvImages = rvImages;
    this.selectAllBtn = selectAllBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTaskCacheBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTaskCacheBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the returned view the layout's own root rather than
    // the parent, which is what bind needs. The parent still supplies layout params, and attaching
    // is done by hand below.
    View root = inflater.inflate(R.layout.activity_task_cache, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTaskCacheBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    missingId: {
      // Lookups run in a fixed order (downloadBtn, ll_bottom, rvImages, selectAllBtn), so if
      // several views are absent only the first one is reported.
      id = R.id.downloadBtn;
      MaterialButton downloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (downloadBtn == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.rvImages;
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.selectAllBtn;
      MaterialButton selectAllBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectAllBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new ActivityTaskCacheBinding((FrameLayout) rootView, downloadBtn, llBottom, rvImages,
          selectAllBtn);
    }
    // getResourceName turns the numeric id into its full resource name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
