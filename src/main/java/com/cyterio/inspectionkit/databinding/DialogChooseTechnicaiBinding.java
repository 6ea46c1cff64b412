/*
 * Binds a dialog layout whose root LinearLayout holds a LinearLayout button panel, confirm,
 * continue and start TextViews, a FrameLayout, a search-key EditText and a RecyclerView. Both
 * inflate overloads create the view tree unattached and pass it to bind, which finds all seven
 * children in a fixed order and throws naming the first missing one. Once a binding exists, every
 * public field is non-null and getRoot returns the LinearLayout root.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class DialogChooseTechnicaiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonPanel;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final TextView continueBtn;

  /**
   * Found under the resource id fl_search; the field name is the camel-case form of that id.
   */
  @NonNull
  public final FrameLayout flSearch;

  @NonNull
  public final RecyclerView rvSevers;

  @NonNull
  public final EditText searchKey;

  @NonNull
  public final TextView startBtn;

  private DialogChooseTechnicaiBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonPanel, @NonNull TextView confirmBtn,
      @NonNull TextView continueBtn, @NonNull FrameLayout flSearch,
      @NonNull RecyclerView rvSevers, @NonNull EditText searchKey, @NonNull TextView startBtn) {
    this.rootView = rootView;
    this.buttonPanel = buttonPanel;
    this.confirmBtn = confirmBtn;
    this.continueBtn = continueBtn;
    this.flSearch = flSearch;
    this.rvSevers = rvSevers;
    this.searchKey = searchKey;
    this.startBtn = startBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseTechnicaiBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, no attachment: the caller places getRoot into a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseTechnicaiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching happens below, so attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_choose_technicai, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseTechnicaiBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run buttonPanel, confirmBtn, continueBtn, fl_search, rvSevers, searchKey, startBtn;
    // if flSearch and startBtn were both absent, the exception names fl_search, because the block
    // exits at the first null.
    missingId: {
      id = R.id.buttonPanel;
      LinearLayout buttonPanel = ViewBindings.findChildViewById(rootView, id);
      if (buttonPanel == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.continueBtn;
      TextView continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.fl_search;
      FrameLayout flSearch = ViewBindings.findChildViewById(rootView, id);
      if (flSearch == null) {
        break missingId;
      }

      id = R.id.rvSevers;
      RecyclerView rvSevers = ViewBindings.findChildViewById(rootView, id);
      if (rvSevers == null) {
        break missingId;
      }

      id = R.id.searchKey;
      EditText searchKey = ViewBindings.findChildViewById(rootView, id);
      if (searchKey == null) {
        break missingId;
      }

      id = R.id.startBtn;
      TextView startBtn = ViewBindings.findChildViewById(rootView, id);
      if (startBtn == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast requires the layout root to be a
      // LinearLayout.
      return new DialogChooseTechnicaiBinding((LinearLayout) rootView, buttonPanel, confirmBtn,
          continueBtn, flSearch, rvSevers, searchKey, startBtn);
    }
    // Reached only through a break; the name of the id that failed goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
