/*
 * Binds the activity_change_account layout to a holder object. inflate builds the view tree
 * without attaching it, can then add it to a parent, and passes the layout's root to bind. bind
 * looks up the one required RecyclerView by id and keeps it next to the root, which it casts to
 * RelativeLayout. If the child is not found, bind throws a NullPointerException that names the
 * missing resource.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ActivityChangeAccountBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView accountList;

  private ActivityChangeAccountBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView accountList) {
    this.rootView = rootView;
    this.accountList = accountList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params. Attaching happens
    // separately, which means bind always gets the layout's own root and not the parent. If
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_change_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeAccountBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends every failed lookup to one error path, and id still holds the id
    // that was being looked up.
    missingId: {
      id = R.id.accountList;
      RecyclerView accountList = ViewBindings.findChildViewById(rootView, id);
      if (accountList == null) {
        break missingId;
      }

      return new ActivityChangeAccountBinding((RelativeLayout) rootView, accountList);
    }
    // getResourceName turns the numeric id that failed into its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
