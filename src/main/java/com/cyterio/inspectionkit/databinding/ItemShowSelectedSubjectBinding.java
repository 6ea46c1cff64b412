/*
 * Binds the item_show_selected_subject layout, a LinearLayout row with a selection icon and
 * server, site and type labels. inflate creates the row and passes it to bind. bind treats the
 * root itself as itemView and searches below it for the four other views. It returns a binding
 * only when all of them are present, and otherwise throws NullPointerException with the first
 * missing id.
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

public final class ItemShowSelectedSubjectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same LinearLayout as rootView; both come from the root passed to bind.
   */
  @NonNull
  public final LinearLayout itemView;

  /**
   * Declared as ImageView, so the view with id select_icon must be an ImageView or a subclass, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView selectIcon;

  @NonNull
  public final TextView serverName;

  @NonNull
  public final TextView siteName;

  @NonNull
  public final TextView typeName;

  private ItemShowSelectedSubjectBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemView, @NonNull ImageView selectIcon, @NonNull TextView serverName,
      @NonNull TextView siteName, @NonNull TextView typeName) {
    this.rootView = rootView;
    this.itemView = itemView;
    this.selectIcon = selectIcon;
    this.serverName = serverName;
    this.siteName = siteName;
    this.typeName = typeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShowSelectedSubjectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, which leaves attaching and layout params to whoever adds the row.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShowSelectedSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false so the inflater returns the row itself, which bind needs as
    // its root.
    View root = inflater.inflate(R.layout.item_show_selected_subject, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true; addView on null throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShowSelectedSubjectBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // This cast happens before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before any id is checked. itemView can never be reported as missing,
      // since findChildViewById does not test the root itself.
      LinearLayout itemView = (LinearLayout) rootView;

      id = R.id.select_icon;
      ImageView selectIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectIcon == null) {
        break missingId;
      }

      // Layout ids mix forms, such as server_name beside siteName; each lookup must use the id
      // exactly as the layout declares it.
      id = R.id.server_name;
      TextView serverName = ViewBindings.findChildViewById(rootView, id);
      if (serverName == null) {
        break missingId;
      }

      id = R.id.siteName;
      TextView siteName = ViewBindings.findChildViewById(rootView, id);
      if (siteName == null) {
        break missingId;
      }

      id = R.id.typeName;
      TextView typeName = ViewBindings.findChildViewById(rootView, id);
      if (typeName == null) {
        break missingId;
      }

      // Every lookup succeeded, so each field of the new binding is non-null, as the annotations
      // promise.
      return new ItemShowSelectedSubjectBinding((LinearLayout) rootView, itemView, selectIcon,
          serverName, siteName, typeName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
