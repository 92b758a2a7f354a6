/*
 * View binding for the documents screen: a document list, a progress bar, a frame and an included
 * header. bind checks the four required ids in order, list first and header last. Only after the
 * header is found does it wrap it in its own HeaderBinding, so the header's children are resolved
 * through that nested binding rather than here.
 */
package org.zalratra.adappmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.zalratra.adappmobile.R;

/**
 * Holds the views of the fragment_documents layout.
 */
public final class FragmentDocumentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView documentsRecyclerView;

  @NonNull
  public final ProgressBar downLoader;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final HeaderBinding header;

  private FragmentDocumentsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView documentsRecyclerView, @NonNull ProgressBar downLoader,
      @NonNull FrameLayout frameLayout, @NonNull HeaderBinding header) {
    this.rootView = rootView;
    this.documentsRecyclerView = documentsRecyclerView;
    this.downLoader = downLoader;
    this.frameLayout = frameLayout;
    this.header = header;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocumentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the view is created with no parent and not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocumentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_documents, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentsBinding bind(@NonNull View rootView) {
    // On a missing view, break out with id holding the id that was not found.
    int id;
    missingId: {
      // Order matters for the error: if both documentsRecyclerView and header are missing, the
      // exception names documentsRecyclerView, the first checked.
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

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header is an included layout, found as a plain View and then bound on its own; fields
      // of the nested layout are reached through header.
      HeaderBinding binding_header = HeaderBinding.bind(header);

      // The cast requires a LinearLayout root; another root type throws ClassCastException.
      return new FragmentDocumentsBinding((LinearLayout) rootView, documentsRecyclerView,
          downLoader, frameLayout, binding_header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
