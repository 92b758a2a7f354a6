/*
 * Binds layout_doc_vertical_file_list_item, whose ConstraintLayout root doubles as cardView and
 * holds two ImageViews and two TextViews. Either inflate overload builds the tree and passes it to
 * bind, which can also wrap a tree inflated elsewhere. bind looks up ivFolder, ivMenu,
 * tvFileModified and tvFileName in that order and returns a holder only when all four exist. The
 * first missing one is named in a NullPointerException.
 */
package org.zalratra.adappmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import org.zalratra.adappmobile.R;

public final class LayoutDocVerticalFileListItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Alias of rootView, set from the same cast root in bind.
   */
  @NonNull
  public final ConstraintLayout cardView;

  @NonNull
  public final ImageView ivFolder;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final TextView tvFileModified;

  @NonNull
  public final TextView tvFileName;

  private LayoutDocVerticalFileListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cardView, @NonNull ImageView ivFolder, @NonNull ImageView ivMenu,
      @NonNull TextView tvFileModified, @NonNull TextView tvFileName) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivFolder = ivFolder;
    this.ivMenu = ivMenu;
    this.tvFileModified = tvFileModified;
    this.tvFileName = tvFileName;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDocVerticalFileListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDocVerticalFileListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_doc_vertical_file_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDocVerticalFileListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in 'id' for the error below.
    int id;
    missingId: {
      // The root is cast rather than searched, so it never causes the missing-view error; a wrong
      // root type throws ClassCastException instead.
      ConstraintLayout cardView = (ConstraintLayout) rootView;

      id = R.id.ivFolder;
      ImageView ivFolder = ViewBindings.findChildViewById(rootView, id);
      if (ivFolder == null) {
        break missingId;
      }

      id = R.id.ivMenu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.tvFileModified;
      TextView tvFileModified = ViewBindings.findChildViewById(rootView, id);
      if (tvFileModified == null) {
        break missingId;
      }

      id = R.id.tvFileName;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      // The root is cast again for rootView, so rootView and cardView end up as the same
      // reference.
      return new LayoutDocVerticalFileListItemBinding((ConstraintLayout) rootView, cardView,
          ivFolder, ivMenu, tvFileModified, tvFileName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
