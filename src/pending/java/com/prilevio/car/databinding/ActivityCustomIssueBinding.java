/*
 * Holds typed references to the views of the activity_custom_issue layout, whose root is a
 * ScrollView. Callers get an instance from inflate, which builds the view tree and passes it to
 * bind, or they call bind directly on a tree that is already inflated. bind looks up all nine
 * child views by id and either returns a fully populated binding or throws. After construction the
 * binding keeps no state beyond these final view references.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ActivityCustomIssueBinding implements ViewBinding {
  /**
   * The layout's root, kept private and exposed through getRoot; it is typed as ScrollView because
   * bind casts the root to that class.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView addBtn;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final EditText dealAdvice;

  @NonNull
  public final TextView deleteBtn;

  @NonNull
  public final EditText description;

  @NonNull
  public final EditText name;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final EditText result;

  @NonNull
  public final TextView siteState;

  /**
   * Private, so instances come only from bind, and only after every view has been found non-null.
   */
  private ActivityCustomIssueBinding(@NonNull ScrollView rootView, @NonNull TextView addBtn,
      @NonNull ImageView btnClose, @NonNull EditText dealAdvice, @NonNull TextView deleteBtn,
      @NonNull EditText description, @NonNull EditText name, @NonNull RecyclerView recycleView,
      @NonNull EditText result, @NonNull TextView siteState) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.btnClose = btnClose;
    this.dealAdvice = dealAdvice;
    this.deleteBtn = deleteBtn;
    this.description = description;
    this.name = name;
    this.recycleView = recycleView;
    this.result = result;
    this.siteState = siteState;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomIssueBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout parameters are not resolved against any
    // container and the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters from it; attaching is done
    // separately below, so the returned view is always the layout root that bind expects rather
    // than the parent.
    View root = inflater.inflate(R.layout.activity_custom_issue, parent, false);
    // When attachToParent is true, parent must be non-null; with a null parent, addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomIssueBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in field order, and the first null exits this block with id still holding that
    // view's id. Only the first missing view is reported: if dealAdvice is absent, description,
    // name and the later views are never searched.
    missingId: {
      id = R.id.addBtn;
      TextView addBtn = rootView.findViewById(id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.dealAdvice;
      EditText dealAdvice = rootView.findViewById(id);
      if (dealAdvice == null) {
        break missingId;
      }

      id = R.id.deleteBtn;
      TextView deleteBtn = rootView.findViewById(id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.description;
      EditText description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.recycleView;
      RecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.result;
      EditText result = rootView.findViewById(id);
      if (result == null) {
        break missingId;
      }

      id = R.id.siteState;
      TextView siteState = rootView.findViewById(id);
      if (siteState == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ScrollView; any other root type fails here
      // with a ClassCastException.
      return new ActivityCustomIssueBinding((ScrollView) rootView, addBtn, btnClose, dealAdvice,
          deleteBtn, description, name, recycleView, result, siteState);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
