/*
 * Wraps the activity_medias layout: a LinearLayout root holding a RecyclerView, a bottom
 * LinearLayout and two TextViews. Both inflate overloads end in bind, which resolves the four
 * child ids in a fixed order. bind either returns a binding whose public final fields are all
 * non-null or throws, naming the first id it could not find.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cyterio.inspectionkit.R;

/** Binding for activity_medias (written in the generated style). */
public final class ActivityMediasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final TextView selectAllBtn;

  @NonNull
  public final TextView downloadBtn;

  private ActivityMediasBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recycleView, @NonNull LinearLayout llBottom, @NonNull TextView selectAllBtn, @NonNull TextView downloadBtn) {
    this.rootView = rootView;
    this.recycleView = recycleView;
    this.llBottom = llBottom;
    this.selectAllBtn = selectAllBtn;
    this.downloadBtn = downloadBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMediasBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the returned root outside any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMediasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater sees parent only to build layout params, and the addView below does the
    // attaching. Asking to attach with a null parent therefore fails at addView.
    View root = inflater.inflate(R.layout.activity_medias, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMediasBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block exits on the first null lookup. The order recycleView, llBottom,
    // selectAllBtn, downloadBtn decides which name the error reports when several ids are absent;
    // with both selectAllBtn and downloadBtn missing, it names selectAllBtn.
    missingId: {
      id = R.id.recycleView;
      RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.llBottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.selectAllBtn;
      TextView selectAllBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectAllBtn == null) {
        break missingId;
      }

      id = R.id.downloadBtn;
      TextView downloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (downloadBtn == null) {
        break missingId;
      }

      return new ActivityMediasBinding((LinearLayout) rootView, recycleView, llBottom, selectAllBtn, downloadBtn);
    }
    // getResourceName turns the int id into its full resource name for the message, so the error
    // names the view instead of printing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
