/*
 * Gives typed access to the dialog_keyboard layout's root LinearLayout and its three required
 * children: an ImageView, a MyRecycleView list of keys and a TextView. The inflate overloads
 * inflate the layout detached, optionally add it to a parent, then call bind. bind resolves each
 * child by id and either returns a complete holder or throws for the first id it cannot find.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.view.MyRecycleView;

public final class DialogKeyboardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView charBtn;

  /**
   * Typed as MyRecycleView, so the rvKeys view in the layout must be that class for the lookup
   * result to be assignable here.
   */
  @NonNull
  public final MyRecycleView rvKeys;

  @NonNull
  public final TextView specieNumber;

  private DialogKeyboardBinding(@NonNull LinearLayout rootView, @NonNull ImageView charBtn,
      @NonNull MyRecycleView rvKeys, @NonNull TextView specieNumber) {
    this.rootView = rootView;
    this.charBtn = charBtn;
    this.rvKeys = rvKeys;
    this.specieNumber = specieNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done afterwards by addView, which needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.dialog_keyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogKeyboardBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Breaking out of this block skips the constructor and leaves id holding the view that failed,
    // for the error message.
    missingId: {
      id = R.id.charBtn;
      ImageView charBtn = ViewBindings.findChildViewById(rootView, id);
      if (charBtn == null) {
        break missingId;
      }

      id = R.id.rvKeys;
      // The lookup is generic, so the result is assigned directly to MyRecycleView. A view of a
      // different class throws ClassCastException here instead of the missing-view exception.
      MyRecycleView rvKeys = ViewBindings.findChildViewById(rootView, id);
      if (rvKeys == null) {
        break missingId;
      }

      id = R.id.specieNumber;
      TextView specieNumber = ViewBindings.findChildViewById(rootView, id);
      if (specieNumber == null) {
        break missingId;
      }

      // Only reached after all three lookups succeed. The root cast assumes a LinearLayout top
      // element.
      return new DialogKeyboardBinding((LinearLayout) rootView, charBtn, rvKeys, specieNumber);
    }
    // Turns the failing integer id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
