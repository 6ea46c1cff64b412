/*
 * Gives typed access to the eight child views of the activity_search_site layout, whose root is a
 * LinearLayout; its fields match those of ActivitySearchBinding except that the RecyclerView is
 * held as rvSite. Either inflate overload builds the tree and calls bind, which looks the children
 * up in declaration order and throws NullPointerException naming the first one absent. Instances
 * come only from bind, so every public field is non-null once construction returns.
 */
package com.prilevio.car.databinding;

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

import com.prilevio.car.R;
import com.prilevio.car.view.LabelsView;

public final class ActivitySearchSiteBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; it is the very view passed to bind.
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
    // Shortcut with a null parent and attachToParent false, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchSiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // which is what bind needs as rootView.
    View root = inflater.inflate(R.layout.activity_search_site, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchSiteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Each constant is an int from com.cyterio.inspectionkit.R. A lookup succeeds only if it
      // equals the id set on the view in activity_search_site.
      id = com.cyterio.inspectionkit.R.id.back_btn;
      // The generic findViewById result is cast to ImageView here; a matching view of another type
      // raises ClassCastException rather than being treated as missing.
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.cancelBtn;
      TextView cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.clearBtn;
      TextView clearBtn = rootView.findViewById(id);
      if (clearBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.et_goods_key;
      EditText etGoodsKey = rootView.findViewById(id);
      if (etGoodsKey == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.historyPanel;
      RelativeLayout historyPanel = rootView.findViewById(id);
      if (historyPanel == null) {
        break missingId;
      }

      // layout_search is the one id taken from com.prilevio.car.R here.
      id = R.id.layout_search;
      FrameLayout layoutSearch = rootView.findViewById(id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.rvSite;
      // Example: if the lookups before this succeed and rvSite is absent, id keeps the rvSite
      // constant and the exception message names it.
      RecyclerView rvSite = rootView.findViewById(id);
      if (rvSite == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.searchHistory;
      LabelsView searchHistory = rootView.findViewById(id);
      if (searchHistory == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException if the layout's root is some other type.
      return new ActivitySearchSiteBinding((LinearLayout) rootView, backBtn, cancelBtn, clearBtn,
          etGoodsKey, historyPanel, layoutSearch, rvSite, searchHistory);
    }
    // Runs only after a break, so id is always the constant of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
