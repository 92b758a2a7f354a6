/*
 * View binding for the inner documents screen, rooted in a FrameLayout: an add button, a search
 * field, a folder list and a document list, two progress bars and an inner frame. inflate always
 * builds the layout without attaching and hands the root to bind. bind resolves the seven required
 * children by id in declaration order and throws on the first one missing, so every public field
 * of a returned binding is non-null.
 */
package org.zalratra.adappmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.zalratra.adappmobile.R;

/**
 * Holds the views of the fragment_documents_inner layout.
 */
public final class FragmentDocumentsInnerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FloatingActionButton add;

  @NonNull
  public final RecyclerView documentsRecyclerView;

  @NonNull
  public final ProgressBar downLoader;

  /**
   * A second ProgressBar, told apart from downLoader only by its id.
   */
  @NonNull
  public final ProgressBar downLoaderFrame;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final RecyclerView folderRecyclerView;

  @NonNull
  public final FrameLayout frame;

  private FragmentDocumentsInnerBinding(@NonNull FrameLayout rootView,
      @NonNull FloatingActionButton add, @NonNull RecyclerView documentsRecyclerView,
      @NonNull ProgressBar downLoader, @NonNull ProgressBar downLoaderFrame,
      @NonNull EditText etSearch, @NonNull RecyclerView folderRecyclerView,
      @NonNull FrameLayout frame) {
    this.rootView = rootView;
    this.add = add;
    this.documentsRecyclerView = documentsRecyclerView;
    this.downLoader = downLoader;
    this.downLoaderFrame = downLoaderFrame;
    this.etSearch = etSearch;
    this.folderRecyclerView = folderRecyclerView;
    this.frame = frame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocumentsInnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocumentsInnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so inflate returns the layout root rather than parent,
    // and bind receives the FrameLayout it casts.
    View root = inflater.inflate(R.layout.fragment_documents_inner, parent, false);
    if (attachToParent) {
      // parent must be non-null here, since attachToParent true with no parent throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentsInnerBinding bind(@NonNull View rootView) {
    // On a missing view, break out with id holding the id that was not found.
    int id;
    missingId: {
      // First lookup; with add and frame both missing, the exception names add, because ids are
      // checked from top to bottom.
      id = R.id.add;
      FloatingActionButton add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.documentsRecyclerView;
      RecyclerView documentsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (documentsRecyclerView == null) {
        break missingId;
      }

      id = R.id.downLoader;
      ProgressBar downLoader = ViewBindings.findChildViewById(rootView, id);
      if (downLoader == null) {
        break missingId;
      }

      id = R.id.downLoaderFrame;
      ProgressBar downLoaderFrame = ViewBindings.findChildViewById(rootView, id);
      if (downLoaderFrame == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.folderRecyclerView;
      // Looked up by its own id, so swapping the ids of the two RecyclerViews in the layout would
      // silently swap these fields.
      RecyclerView folderRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (folderRecyclerView == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      // The root cast needs a FrameLayout; a layout with another root type throws
      // ClassCastException.
      return new FragmentDocumentsInnerBinding((FrameLayout) rootView, add, documentsRecyclerView,
          downLoader, downLoaderFrame, etSearch, folderRecyclerView, frame);
    }
    // Turns the numeric id into its resource name, of the form package:id/frame, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
