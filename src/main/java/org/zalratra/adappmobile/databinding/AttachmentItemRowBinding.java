/*
 * Binds the attachment_item_row layout, which has a FrameLayout root, to its two image views.
 * inflate builds the views and hands the root to bind. bind looks up ivCross and then ivThumb and
 * throws with the resource name of the first one it cannot find.
 */
package org.zalratra.adappmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.zalratra.adappmobile.R;

public final class AttachmentItemRowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivCross;

  @NonNull
  public final ImageView ivThumb;

  private AttachmentItemRowBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivCross,
      @NonNull ImageView ivThumb) {
    this.rootView = rootView;
    this.ivCross = ivCross;
    this.ivThumb = ivThumb;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachmentItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so nothing is attached and no container layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachmentItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.attachment_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachmentItemRowBinding bind(@NonNull View rootView) {
    // On a missing view, break out with id holding the id that was not found.
    int id;
    // Only the return inside this block succeeds; a break leads to the throw.
    missingId: {
      // If both images were missing, only ivCross would be named, because it is checked first.
      id = R.id.ivCross;
      ImageView ivCross = ViewBindings.findChildViewById(rootView, id);
      if (ivCross == null) {
        break missingId;
      }

      id = R.id.ivThumb;
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      // Throws ClassCastException if the row's top view is not a FrameLayout.
      return new AttachmentItemRowBinding((FrameLayout) rootView, ivCross, ivThumb);
    }
    // The full name, such as <package>:id/ivThumb, follows the fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
