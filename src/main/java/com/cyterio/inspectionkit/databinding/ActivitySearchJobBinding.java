/*
 * Binds the activity_search_job layout: a RelativeLayout root with two text-view buttons, an image
 * button, an EditText, a FrameLayout and a RecyclerView. inflate creates the view detached, adds
 * the root to the parent if asked, and passes it to bind. bind resolves the six children by id in
 * a fixed order and stops at the first one that is missing.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ActivitySearchJobBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addBtn;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final EditText etGoodsKey;

  @NonNull
  public final FrameLayout layoutSearch;

  @NonNull
  public final RecyclerView rvItems;

  private ActivitySearchJobBinding(@NonNull RelativeLayout rootView, @NonNull TextView addBtn,
      @NonNull ImageView backBtn, @NonNull TextView confirmBtn, @NonNull EditText etGoodsKey,
      @NonNull FrameLayout layoutSearch, @NonNull RecyclerView rvItems) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.backBtn = backBtn;
    this.confirmBtn = confirmBtn;
    this.etGoodsKey = etGoodsKey;
    this.layoutSearch = layoutSearch;
    this.rvItems = rvItems;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchJobBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so root is this layout's own top view. Attaching is done
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_search_job, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchJobBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it names the view that was not found. For
    // example, a missing confirmBtn leaves id at R.id.confirmBtn, and the later views are never
    // looked up.
    missingId: {
      id = R.id.addBtn;
      TextView addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.et_goods_key;
      EditText etGoodsKey = ViewBindings.findChildViewById(rootView, id);
      if (etGoodsKey == null) {
        break missingId;
      }

      id = R.id.layout_search;
      FrameLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      // This line is reached only when all six lookups succeed; the cast requires the root to be a
      // RelativeLayout.
      return new ActivitySearchJobBinding((RelativeLayout) rootView, addBtn, backBtn, confirmBtn,
          etGoodsKey, layoutSearch, rvItems);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
