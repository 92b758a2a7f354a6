/*
 * Holds the views of layout_doc_grid_list_item: a ConstraintLayout root, which also serves as
 * cardView, with an ImageView and two TextViews. The inflate overloads create the tree from the
 * layout and hand it to bind. bind takes the root as cardView, then finds the three children by id
 * and throws a NullPointerException naming the first one absent.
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

public final class LayoutDocGridListItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same ConstraintLayout as rootView, so getRoot and cardView return one object.
   */
  @NonNull
  public final ConstraintLayout cardView;

  @NonNull
  public final ImageView ivFolder;

  @NonNull
  public final TextView tvFolderDate;

  @NonNull
  public final TextView tvFolderName;

  private LayoutDocGridListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cardView, @NonNull ImageView ivFolder,
      @NonNull TextView tvFolderDate, @NonNull TextView tvFolderName) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivFolder = ivFolder;
    this.tvFolderDate = tvFolderDate;
    this.tvFolderName = tvFolderName;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDocGridListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDocGridListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_doc_grid_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDocGridListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in 'id' for the error below.
    int id;
    missingId: {
      // No id is assigned before this cast, so a root of another type throws ClassCastException
      // instead of the missing-view error.
      ConstraintLayout cardView = (ConstraintLayout) rootView;

      id = R.id.ivFolder;
      ImageView ivFolder = ViewBindings.findChildViewById(rootView, id);
      if (ivFolder == null) {
        break missingId;
      }

      // Example: with tvFolderDate absent, 'id' holds R.id.tvFolderDate at the break. The message
      // is then the fixed prefix followed by that id's package:type/entry name, and tvFolderName
      // is not looked up.
      id = R.id.tvFolderDate;
      TextView tvFolderDate = ViewBindings.findChildViewById(rootView, id);
      if (tvFolderDate == null) {
        break missingId;
      }

      id = R.id.tvFolderName;
      TextView tvFolderName = ViewBindings.findChildViewById(rootView, id);
      if (tvFolderName == null) {
        break missingId;
      }

      return new LayoutDocGridListItemBinding((ConstraintLayout) rootView, cardView, ivFolder,
          tvFolderDate, tvFolderName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
