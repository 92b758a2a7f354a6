/*
 * View binding for a bottom sheet with a folder-name field and cancel and done buttons. inflate
 * builds the layout and passes its root to bind. bind looks up each required child by id in a
 * fixed order and throws on the first one missing, so a constructed binding never holds a null
 * view.
 */
package org.zalratra.adappmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import org.zalratra.adappmobile.R;

/**
 * Holds the views of the folder_creation_bottom_sheet layout.
 */
public final class FolderCreationBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btCancel;

  @NonNull
  public final MaterialButton btDone;

  @NonNull
  public final EditText etFolderName;

  private FolderCreationBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btCancel, @NonNull MaterialButton btDone,
      @NonNull EditText etFolderName) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btDone = btDone;
    this.etFolderName = etFolderName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FolderCreationBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so layout attributes on the root element are not applied against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FolderCreationBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here so inflate returns the layout root itself, which bind
    // casts; attaching is done by hand below.
    View root = inflater.inflate(R.layout.folder_creation_bottom_sheet, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FolderCreationBottomSheetBinding bind(@NonNull View rootView) {
    // On a missing view, break out with id holding the id that was not found.
    int id;
    missingId: {
      id = R.id.btCancel;
      MaterialButton btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.btDone;
      MaterialButton btDone = ViewBindings.findChildViewById(rootView, id);
      if (btDone == null) {
        break missingId;
      }

      id = R.id.etFolderName;
      EditText etFolderName = ViewBindings.findChildViewById(rootView, id);
      if (etFolderName == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; any other root throws
      // ClassCastException.
      return new FolderCreationBottomSheetBinding((LinearLayout) rootView, btCancel, btDone,
          etFolderName);
    }
    // The message uses the resource name, of the form package:id/btDone, not the number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
