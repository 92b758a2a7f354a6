/*
 * Wraps the views of the layout_doc_vertical_list_item layout in one object. inflate builds the
 * view tree and hands its root to bind, which looks up each required child by id. bind then either
 * returns a binding holding those children or throws, naming the first id it could not find. The
 * root is itself a ConstraintLayout and is exposed both through getRoot and as cardView, so the
 * two are the same object.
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

public final class LayoutDocVerticalListItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cardView;

  @NonNull
  public final ImageView ivFolder;

  @NonNull
  public final TextView tvFolderName;

  private LayoutDocVerticalListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cardView, @NonNull ImageView ivFolder,
      @NonNull TextView tvFolderName) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivFolder = ivFolder;
    this.tvFolderName = tvFolderName;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDocVerticalListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDocVerticalListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it. Attaching is done
    // by hand below so that attachToParent alone decides it, which means parent must be non-null
    // when that flag is true.
    View root = inflater.inflate(R.layout.layout_doc_vertical_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDocVerticalListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break out of this labeled block skips the return and lands at the throw, with id still
    // holding the lookup that failed.
    missingId: {
      // cardView is the root itself, so a root that is not a ConstraintLayout fails here with a
      // ClassCastException before any child lookup runs.
      ConstraintLayout cardView = (ConstraintLayout) rootView;

      id = R.id.ivFolder;
      ImageView ivFolder = ViewBindings.findChildViewById(rootView, id);
      if (ivFolder == null) {
        break missingId;
      }

      id = R.id.tvFolderName;
      TextView tvFolderName = ViewBindings.findChildViewById(rootView, id);
      if (tvFolderName == null) {
        break missingId;
      }

      return new LayoutDocVerticalListItemBinding((ConstraintLayout) rootView, cardView, ivFolder,
          tvFolderName);
    }
    // getResourceName turns the int id into its "package:type/entry" name. For example, if
    // ivFolder is found but tvFolderName is not, id is R.id.tvFolderName and the message names
    // that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
