/*
 * Holds the views of the images_row layout, stacked in a FrameLayout root: a PhotoView, a
 * ProgressBar and a TextView with id contentRemoved. The inflate overloads produce the tree and
 * hand it to bind, which can also be given a tree inflated elsewhere. bind searches the
 * descendants for each id and constructs the holder only when all three are present. Otherwise it
 * throws a NullPointerException carrying the resource name of the first missing one.
 */
package org.zalratra.adappmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;

import org.zalratra.adappmobile.R;

public final class ImagesRowBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView contentRemoved;

  @NonNull
  public final PhotoView preview;

  @NonNull
  public final ProgressBar progressBar1;

  private ImagesRowBinding(@NonNull FrameLayout rootView, @NonNull TextView contentRemoved,
      @NonNull PhotoView preview, @NonNull ProgressBar progressBar1) {
    this.rootView = rootView;
    this.contentRemoved = contentRemoved;
    this.preview = preview;
    this.progressBar1 = progressBar1;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagesRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImagesRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.images_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagesRowBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in 'id' for the error below.
    int id;
    missingId: {
      id = R.id.contentRemoved;
      TextView contentRemoved = ViewBindings.findChildViewById(rootView, id);
      if (contentRemoved == null) {
        break missingId;
      }

      id = R.id.preview;
      PhotoView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.progressBar1;
      ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new ImagesRowBinding((FrameLayout) rootView, contentRemoved, preview, progressBar1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
