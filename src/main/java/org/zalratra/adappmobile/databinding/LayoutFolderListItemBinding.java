/*
 * Holds typed references to the views of the layout_folder_list_item layout. inflate creates the
 * tree and passes its root to bind, and bind resolves the ivFolder, ivMenu and tvFileName children
 * by id in that order. If all three are found, it builds the binding; otherwise it throws, naming
 * the missing id. cardView and getRoot both return the root ConstraintLayout.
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

public final class LayoutFolderListItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cardView;

  @NonNull
  public final ImageView ivFolder;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final TextView tvFileName;

  private LayoutFolderListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cardView, @NonNull ImageView ivFolder, @NonNull ImageView ivMenu,
      @NonNull TextView tvFileName) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivFolder = ivFolder;
    this.ivMenu = ivMenu;
    this.tvFileName = tvFileName;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFolderListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater cannot derive layout params for the root, so the root's layout_*
    // attributes are not turned into params until some caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFolderListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the parent's layout params on the root. The
    // optional addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_folder_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFolderListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order and each stores its id before searching, so only the first
    // missing child is reported even when several are absent.
    missingId: {
      // The root doubles as cardView. A root of another type throws ClassCastException here rather
      // than the missing-view error below.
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

      id = R.id.tvFileName;
      // The found view is cast to TextView on assignment. A view carrying this id but of an
      // unrelated type would throw ClassCastException instead of returning null.
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      return new LayoutFolderListItemBinding((ConstraintLayout) rootView, cardView, ivFolder, ivMenu,
          tvFileName);
    }
    // Reached only through a break, so id is always the one whose lookup just returned null; e.g.
    // if only ivMenu is absent, the message names ivMenu.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
