/*
 * Binds the camera_bottom_sheet layout to typed final fields for its ConstraintLayout root, a
 * folder icon, an inner file layout, a pill view and three text labels. inflate creates the views
 * and passes the root to bind. bind resolves each id in a fixed order and throws at the first one
 * missing. The root is stored twice, as rootView and as cardView, so both refer to the same
 * object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.zalratra.adappmobile.R;

public final class CameraBottomSheetBinding implements ViewBinding {
  /**
   * Exposed through getRoot() as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id: bind assigns the cast root here, making it identical to rootView.
   */
  @NonNull
  public final ConstraintLayout cardView;

  @NonNull
  public final ImageView ivFolder;

  @NonNull
  public final ConstraintLayout layoutFile;

  @NonNull
  public final View pillView;

  @NonNull
  public final TextView tvCreateFolder;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvOpen;

  /**
   * Only bind calls this, after every lookup has returned a view.
   */
  private CameraBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cardView, @NonNull ImageView ivFolder,
      @NonNull ConstraintLayout layoutFile, @NonNull View pillView,
      @NonNull TextView tvCreateFolder, @NonNull TextView tvFileName, @NonNull TextView tvOpen) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivFolder = ivFolder;
    this.layoutFile = layoutFile;
    this.pillView = pillView;
    this.tvCreateFolder = tvCreateFolder;
    this.tvFileName = tvFileName;
    this.tvOpen = tvOpen;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so nothing is attached and no container layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so bind gets the layout's own top view. Attaching happens
    // below only on request, and then parent must be non-null for addView.
    View root = inflater.inflate(R.layout.camera_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraBottomSheetBinding bind(@NonNull View rootView) {
    // On a missing view, break out with id holding the id that was not found.
    int id;
    // The return inside this block is the only successful exit; any break falls through to the
    // throw.
    missingId: {
      // Cast before any child lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException first.
      ConstraintLayout cardView = (ConstraintLayout) rootView;

      // Lookups stop at the first miss; with both tvCreateFolder and tvOpen absent, only
      // tvCreateFolder is named.
      id = R.id.ivFolder;
      ImageView ivFolder = ViewBindings.findChildViewById(rootView, id);
      if (ivFolder == null) {
        break missingId;
      }

      id = R.id.layoutFile;
      ConstraintLayout layoutFile = ViewBindings.findChildViewById(rootView, id);
      if (layoutFile == null) {
        break missingId;
      }

      id = R.id.pillView;
      View pillView = ViewBindings.findChildViewById(rootView, id);
      if (pillView == null) {
        break missingId;
      }

      id = R.id.tvCreateFolder;
      TextView tvCreateFolder = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateFolder == null) {
        break missingId;
      }

      id = R.id.tvFileName;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tvOpen;
      TextView tvOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvOpen == null) {
        break missingId;
      }

      // The same cast root is passed as both rootView and cardView.
      return new CameraBottomSheetBinding((ConstraintLayout) rootView, cardView, ivFolder,
          layoutFile, pillView, tvCreateFolder, tvFileName, tvOpen);
    }
    // getResourceName gives package:id/name, for example <package>:id/tvOpen, and that is appended
    // to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
