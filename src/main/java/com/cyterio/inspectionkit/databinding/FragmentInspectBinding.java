/*
 * Binds the inspect fragment layout: a ScrollView root holding eleven views, including a site
 * name, connection status, previous/next and confirm/cancel controls, and two RecyclerViews.
 * inflate builds the tree from R.layout.fragment_inspect and passes it to bind. bind finds each
 * view by id in declaration order, leaves the labeled block on the first miss and throws with that
 * view's resource name. Otherwise it stores the references in final fields; the binding holds no
 * other state.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class FragmentInspectBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Cancel and confirm are TextViews, so the layout must use TextView or a subclass for both.
   */
  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final TextView connectStatus;

  @NonNull
  public final TextView lastItem;

  /**
   * Field llProcess comes from the resource id ll_process.
   */
  @NonNull
  public final LinearLayout llProcess;

  @NonNull
  public final TextView nextItem;

  /**
   * openBtn is the only ImageView in this binding; a non-ImageView with this id fails the cast in
   * bind.
   */
  @NonNull
  public final ImageView openBtn;

  /**
   * Two separate RecyclerViews, options and process, each resolved by its own id and each
   * required.
   */
  @NonNull
  public final RecyclerView options;

  @NonNull
  public final RecyclerView process;

  @NonNull
  public final TextView siteName;

  @NonNull
  public final TextView tvProcess;

  private FragmentInspectBinding(@NonNull ScrollView rootView, @NonNull TextView cancelBtn,
      @NonNull TextView confirmBtn, @NonNull TextView connectStatus, @NonNull TextView lastItem,
      @NonNull LinearLayout llProcess, @NonNull TextView nextItem, @NonNull ImageView openBtn,
      @NonNull RecyclerView options, @NonNull RecyclerView process, @NonNull TextView siteName,
      @NonNull TextView tvProcess) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.connectStatus = connectStatus;
    this.lastItem = lastItem;
    this.llProcess = llProcess;
    this.nextItem = nextItem;
    this.openBtn = openBtn;
    this.options = options;
    this.process = process;
    this.siteName = siteName;
    this.tvProcess = tvProcess;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInspectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against the parent for correct layout params, then attaches manually only on request,
   * so the returned root has no parent when attachToParent is false.
   */
  @NonNull
  public static FragmentInspectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_inspect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every lookup below follows the same pattern, so adding a view means setting id, looking it up,
   * breaking on null and passing it to the constructor in the matching position.
   */
  @NonNull
  public static FragmentInspectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.cancelBtn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.connectStatus;
      TextView connectStatus = ViewBindings.findChildViewById(rootView, id);
      if (connectStatus == null) {
        break missingId;
      }

      id = R.id.lastItem;
      TextView lastItem = ViewBindings.findChildViewById(rootView, id);
      if (lastItem == null) {
        break missingId;
      }

      // A miss here reports ll_process rather than llProcess, because the message uses the
      // resource name.
      id = R.id.ll_process;
      LinearLayout llProcess = ViewBindings.findChildViewById(rootView, id);
      if (llProcess == null) {
        break missingId;
      }

      id = R.id.nextItem;
      TextView nextItem = ViewBindings.findChildViewById(rootView, id);
      if (nextItem == null) {
        break missingId;
      }

      id = R.id.openBtn;
      ImageView openBtn = ViewBindings.findChildViewById(rootView, id);
      if (openBtn == null) {
        break missingId;
      }

      // For example, if both RecyclerViews are missing, id stops at R.id.options and process is
      // never searched.
      id = R.id.options;
      RecyclerView options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      id = R.id.process;
      RecyclerView process = ViewBindings.findChildViewById(rootView, id);
      if (process == null) {
        break missingId;
      }

      id = R.id.siteName;
      TextView siteName = ViewBindings.findChildViewById(rootView, id);
      if (siteName == null) {
        break missingId;
      }

      id = R.id.tvProcess;
      TextView tvProcess = ViewBindings.findChildViewById(rootView, id);
      if (tvProcess == null) {
        break missingId;
      }

      // Argument order must match the constructor signature; the root is cast to ScrollView.
      return new FragmentInspectBinding((ScrollView) rootView, cancelBtn, confirmBtn, connectStatus,
          lastItem, llProcess, nextItem, openBtn, options, process, siteName, tvProcess);
    }
    // Thrown as NullPointerException, matching the NonNull contract that no field may be absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
