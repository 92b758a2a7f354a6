/*
 * Wraps the action_bottom_sheet layout so callers reach its views through typed final fields
 * instead of repeated id lookups. Both inflate overloads create the view tree and hand its root to
 * bind. bind resolves each required id in a fixed order and either builds an instance through the
 * private constructor or throws, naming the first id it could not find. The root ConstraintLayout
 * is also stored as cardView, so those two references are the same object. No field changes after
 * construction.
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

public final class ActionBottomSheetBinding implements ViewBinding {
  /**
   * Exposed only through getRoot(), which returns it as a ConstraintLayout rather than a plain
   * View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind assigns the cast root here instead of searching for a child, so this is the same view as
   * rootView.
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
  public final TextView tvCopy;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvOpen;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvUpload;

  /**
   * Only bind calls this, and only after every lookup has returned a non-null view.
   */
  private ActionBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cardView, @NonNull ImageView ivFolder,
      @NonNull ConstraintLayout layoutFile, @NonNull View pillView, @NonNull TextView tvCopy,
      @NonNull TextView tvDelete, @NonNull TextView tvDownload, @NonNull TextView tvFileName,
      @NonNull TextView tvInfo, @NonNull TextView tvOpen, @NonNull TextView tvShare,
      @NonNull TextView tvUpload) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivFolder = ivFolder;
    this.layoutFile = layoutFile;
    this.pillView = pillView;
    this.tvCopy = tvCopy;
    this.tvDelete = tvDelete;
    this.tvDownload = tvDownload;
    this.tvFileName = tvFileName;
    this.tvInfo = tvInfo;
    this.tvOpen = tvOpen;
    this.tvShare = tvShare;
    this.tvUpload = tvUpload;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the layout is inflated without a container to supply layout params, and
    // nothing gets attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, and attaching is done by hand below, so the view passed to
    // bind is the layout's own top view and never the parent. A true attachToParent therefore
    // needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.action_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBottomSheetBinding bind(@NonNull View rootView) {
    // On a missing view, break out with id holding the id that was not found.
    int id;
    // Code after this block runs only through a break; a fully successful pass always leaves by
    // the return inside it.
    missingId: {
      // The root itself is cast rather than looked up, so a root that is not a ConstraintLayout
      // throws ClassCastException before any child is checked.
      ConstraintLayout cardView = (ConstraintLayout) rootView;

      // Lookups run in this order and stop at the first miss, so only one id is ever reported; if
      // both tvCopy and tvShare were absent, the error would name tvCopy.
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

      id = R.id.tvCopy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvDownload;
      TextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tvFileName;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tvOpen;
      TextView tvOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvOpen == null) {
        break missingId;
      }

      id = R.id.tvShare;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tvUpload;
      TextView tvUpload = ViewBindings.findChildViewById(rootView, id);
      if (tvUpload == null) {
        break missingId;
      }

      // The same cast root is passed twice, once as rootView and once as cardView.
      return new ActionBottomSheetBinding((ConstraintLayout) rootView, cardView, ivFolder,
          layoutFile, pillView, tvCopy, tvDelete, tvDownload, tvFileName, tvInfo, tvOpen, tvShare,
          tvUpload);
    }
    // getResourceName returns the full name in package:type/entry form, so a missing tvOpen gives
    // "Missing required view with ID: <package>:id/tvOpen".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
