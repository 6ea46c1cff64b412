/*
 * Gives typed access to the report layout's LinearLayout root and its four children: two
 * TextViews, an XTabLayout and a ViewPager. inflate loads the layout resource and hands the root
 * to bind. bind looks up the children by id in field order and returns a binding only if all four
 * are found, otherwise throwing a NullPointerException that names the first missing id.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.prilevio.car.R;

public final class ActivityReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView editBtn;

  @NonNull
  public final TextView finishBtn;

  @NonNull
  public final XTabLayout tabLayout;

  /**
   * This is the androidx ViewPager; the element with this id must be one, or the assignment in
   * bind fails with ClassCastException.
   */
  @NonNull
  public final ViewPager viewPager;

  private ActivityReportBinding(@NonNull LinearLayout rootView, @NonNull TextView editBtn,
      @NonNull TextView finishBtn, @NonNull XTabLayout tabLayout, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.editBtn = editBtn;
    this.finishBtn = finishBtn;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflater. The addView below attaches the root
    // when asked and needs parent to be non-null in that case.
    View root = inflater.inflate(R.layout.activity_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      id = com.cyterio.inspectionkit.R.id.editBtn;
      TextView editBtn = rootView.findViewById(id);
      if (editBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.finishBtn;
      TextView finishBtn = rootView.findViewById(id);
      if (finishBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.tabLayout;
      XTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Every lookup succeeded; the cast requires the root to be a LinearLayout.
      return new ActivityReportBinding((LinearLayout) rootView, editBtn, finishBtn, tabLayout,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
