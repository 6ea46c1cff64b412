/*
 * Binds the activity_search_site layout: a LinearLayout root with an image view and two text-view
 * controls, an EditText, a RelativeLayout panel, a FrameLayout, a RecyclerView and a LabelsView.
 * The three-argument inflate creates the view detached, adds the root to the parent if asked, and
 * calls bind. bind finds the eight children by id in declaration order and throws on the first one
 * that is absent.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.view.LabelsView;

public final class ActivitySearchSiteBinding implements ViewBinding {
  /**
   * This is the layout's root, returned by getRoot; it is private, while the child views are
   * public.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView clearBtn;

  @NonNull
  public final EditText etGoodsKey;

  @NonNull
  public final RelativeLayout historyPanel;

  @NonNull
  public final FrameLayout layoutSearch;

  @NonNull
  public final RecyclerView rvSite;

  @NonNull
  public final LabelsView searchHistory;

  private ActivitySearchSiteBinding(@NonNull LinearLayout rootView, @NonNull ImageView backBtn,
      @NonNull TextView cancelBtn, @NonNull TextView clearBtn, @NonNull EditText etGoodsKey,
      @NonNull RelativeLayout historyPanel, @NonNull FrameLayout layoutSearch,
      @NonNull RecyclerView rvSite, @NonNull LabelsView searchHistory) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.cancelBtn = cancelBtn;
    this.clearBtn = clearBtn;
    this.etGoodsKey = etGoodsKey;
    this.historyPanel = historyPanel;
    this.layoutSearch = layoutSearch;
    this.rvSite = rvSite;
    this.searchHistory = searchHistory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchSiteBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false produce a view with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchSiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is this layout's root, and the parent is used
    // only to build layout params. The parent must still be non-null when attachToParent is true,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.activity_search_site, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchSiteBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id at the absent view. If historyPanel is
    // missing, the error names R.id.historyPanel, and rvSite and searchHistory are not looked up.
    missingId: {
      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.clearBtn;
      TextView clearBtn = ViewBindings.findChildViewById(rootView, id);
      if (clearBtn == null) {
        break missingId;
      }

      id = R.id.et_goods_key;
      EditText etGoodsKey = ViewBindings.findChildViewById(rootView, id);
      if (etGoodsKey == null) {
        break missingId;
      }

      id = R.id.historyPanel;
      RelativeLayout historyPanel = ViewBindings.findChildViewById(rootView, id);
      if (historyPanel == null) {
        break missingId;
      }

      id = R.id.layout_search;
      FrameLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.rvSite;
      RecyclerView rvSite = ViewBindings.findChildViewById(rootView, id);
      if (rvSite == null) {
        break missingId;
      }

      id = R.id.searchHistory;
      LabelsView searchHistory = ViewBindings.findChildViewById(rootView, id);
      if (searchHistory == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other type throws ClassCastException.
      return new ActivitySearchSiteBinding((LinearLayout) rootView, backBtn, cancelBtn, clearBtn,
          etGoodsKey, historyPanel, layoutSearch, rvSite, searchHistory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
