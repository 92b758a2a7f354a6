/*
 * Exposes the views of the info_bottom_sheet layout through public final fields. The layout has a
 * ConstraintLayout root holding seven TextViews, one ImageView, a nested ConstraintLayout and two
 * plain Views. Either inflate overload builds the tree and passes it to bind, which can also take
 * a tree inflated elsewhere. bind treats the root itself as cardView, then looks up the other
 * eleven children by id in a fixed order. It throws a NullPointerException naming the first
 * missing one, so a holder exists only when every field refers to a real view.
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

public final class InfoBottomSheetBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind assigns the cast root to both, so changes made through cardView
   * apply to the root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout cardView;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View centerView;

  @NonNull
  public final ImageView ivFolder;

  @NonNull
  public final ConstraintLayout layoutFile;

  @NonNull
  public final View pillView;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDateValue;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvPathValue;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvSizeValue;

  /**
   * Parameters follow the field order; bind passes the root cast to ConstraintLayout twice, once
   * as rootView and once as cardView.
   */
  private InfoBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cardView, @NonNull View centerView, @NonNull ImageView ivFolder,
      @NonNull ConstraintLayout layoutFile, @NonNull View pillView, @NonNull TextView tvDate,
      @NonNull TextView tvDateValue, @NonNull TextView tvFileName, @NonNull TextView tvInfo,
      @NonNull TextView tvPathValue, @NonNull TextView tvSize, @NonNull TextView tvSizeValue) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.centerView = centerView;
    this.ivFolder = ivFolder;
    this.layoutFile = layoutFile;
    this.pillView = pillView;
    this.tvDate = tvDate;
    this.tvDateValue = tvDateValue;
    this.tvFileName = tvFileName;
    this.tvInfo = tvInfo;
    this.tvPathValue = tvPathValue;
    this.tvSize = tvSize;
    this.tvSizeValue = tvSizeValue;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.info_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoBottomSheetBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in 'id' for the error below.
    int id;
    missingId: {
      // Taken from the root rather than looked up, so no id is set before it. A root that is not a
      // ConstraintLayout throws ClassCastException here before any lookup runs.
      ConstraintLayout cardView = (ConstraintLayout) rootView;

      id = R.id.centerView;
      View centerView = ViewBindings.findChildViewById(rootView, id);
      if (centerView == null) {
        break missingId;
      }

      id = R.id.ivFolder;
      ImageView ivFolder = ViewBindings.findChildViewById(rootView, id);
      if (ivFolder == null) {
        break missingId;
      }

      id = R.id.layoutFile;
      // Found at any depth beneath the root, because findChildViewById calls findViewById on each
      // direct child. The views after it may therefore sit inside this nested layout or beside it.
      ConstraintLayout layoutFile = ViewBindings.findChildViewById(rootView, id);
      if (layoutFile == null) {
        break missingId;
      }

      id = R.id.pillView;
      View pillView = ViewBindings.findChildViewById(rootView, id);
      if (pillView == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDateValue;
      TextView tvDateValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDateValue == null) {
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

      id = R.id.tvPathValue;
      TextView tvPathValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPathValue == null) {
        break missingId;
      }

      id = R.id.tvSize;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tvSizeValue;
      TextView tvSizeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSizeValue == null) {
        break missingId;
      }

      return new InfoBottomSheetBinding((ConstraintLayout) rootView, cardView, centerView, ivFolder,
          layoutFile, pillView, tvDate, tvDateValue, tvFileName, tvInfo, tvPathValue, tvSize,
          tvSizeValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
