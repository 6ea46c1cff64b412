/*
 * Inflates the activity_task_record layout, or wraps an existing view, and exposes its ScrollView
 * root together with three LinearLayouts and a RecyclerView as final fields. inflate delegates to
 * bind, which resolves the four children by id in a fixed order. It constructs the binding only
 * when all four exist; otherwise it throws NullPointerException naming the missing id.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ActivityTaskRecordBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout codeBtn;

  @NonNull
  public final LinearLayout processBtn;

  @NonNull
  public final LinearLayout reportBtn;

  @NonNull
  public final RecyclerView rvItem;

  private ActivityTaskRecordBinding(@NonNull ScrollView rootView, @NonNull LinearLayout codeBtn,
      @NonNull LinearLayout processBtn, @NonNull LinearLayout reportBtn,
      @NonNull RecyclerView rvItem) {
    this.rootView = rootView;
    this.codeBtn = codeBtn;
    this.processBtn = processBtn;
    this.reportBtn = reportBtn;
    this.rvItem = rvItem;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTaskRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root gets no layout params from a parent. Use the
    // three-argument form when the root's layout_ attributes must be honored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTaskRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent by hand rather than through attachToRoot. That way the inflated
    // root, not parent, is what bind receives.
    View root = inflater.inflate(R.layout.activity_task_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTaskRecordBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported in the exception.
    int id;
    missingId: {
      id = R.id.codeBtn;
      LinearLayout codeBtn = ViewBindings.findChildViewById(rootView, id);
      if (codeBtn == null) {
        break missingId;
      }

      id = R.id.processBtn;
      LinearLayout processBtn = ViewBindings.findChildViewById(rootView, id);
      if (processBtn == null) {
        break missingId;
      }

      id = R.id.reportBtn;
      LinearLayout reportBtn = ViewBindings.findChildViewById(rootView, id);
      if (reportBtn == null) {
        break missingId;
      }

      id = R.id.rvItem;
      RecyclerView rvItem = ViewBindings.findChildViewById(rootView, id);
      if (rvItem == null) {
        break missingId;
      }

      // Casting to ScrollView means bind only accepts views whose root is a ScrollView. A
      // different root type fails with ClassCastException after all four lookups succeed.
      return new ActivityTaskRecordBinding((ScrollView) rootView, codeBtn, processBtn, reportBtn,
          rvItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
