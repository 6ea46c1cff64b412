/*
 * Gives typed access to the eight child views of the activity_search layout under a LinearLayout
 * root: an ImageView, two TextViews, an EditText, a RelativeLayout, a FrameLayout, a RecyclerView
 * and a LabelsView. inflate builds the tree from R.layout.activity_search and passes it to bind,
 * which resolves the children one by one and throws on the first id with no view. Only bind
 * reaches the private constructor, so each instance holds a reference for every field.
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

public final class ActivitySearchBinding implements ViewBinding {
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
  public final RecyclerView recycleView;

  @NonNull
  public final LabelsView searchHistory;

  /**
   * Stores the references as given; it does no lookup or check of its own and depends on bind for
   * non-null views.
   */
  private ActivitySearchBinding(@NonNull LinearLayout rootView, @NonNull ImageView backBtn,
      @NonNull TextView cancelBtn, @NonNull TextView clearBtn, @NonNull EditText etGoodsKey,
      @NonNull RelativeLayout historyPanel, @NonNull FrameLayout layoutSearch,
      @NonNull RecyclerView recycleView, @NonNull LabelsView searchHistory) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.cancelBtn = cancelBtn;
    this.clearBtn = clearBtn;
    this.etGoodsKey = etGoodsKey;
    this.historyPanel = historyPanel;
    this.layoutSearch = layoutSearch;
    this.recycleView = recycleView;
    this.searchHistory = searchHistory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; when attachToParent is true the next line does
    // it, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Ids come from com.cyterio.inspectionkit.R, while the layout comes from
      // com.prilevio.car.R. findViewById matches only the integer value, so each constant must equal
      // the id the inflated layout assigns.
      id = com.cyterio.inspectionkit.R.id.back_btn;
      // findViewById checks rootView and then its descendants, returning the first view whose id
      // matches; the result is cast to ImageView at this assignment, so a view of another type
      // throws ClassCastException.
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

      // This id, unlike the others, is read from com.prilevio.car.R, the same class as the layout.
      id = R.id.layout_search;
      FrameLayout layoutSearch = rootView.findViewById(id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.recycleView;
      RecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.searchHistory;
      LabelsView searchHistory = rootView.findViewById(id);
      if (searchHistory == null) {
        // Example: with every view up to recycleView found but this lookup null, the block is left
        // with id set to the searchHistory constant, and that name goes into the message.
        break missingId;
      }

      return new ActivitySearchBinding((LinearLayout) rootView, backBtn, cancelBtn, clearBtn,
          etGoodsKey, historyPanel, layoutSearch, recycleView, searchHistory);
    }
    // getResourceName turns the int back into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
