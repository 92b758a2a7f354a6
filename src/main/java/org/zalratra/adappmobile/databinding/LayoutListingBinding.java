/*
 * Binds the layout_listing layout, whose root is a SwipeRefreshLayout holding a search row, two
 * progress bars and a RecyclerView. inflate creates the tree and bind resolves seven children by
 * id before returning the binding. If any of them is missing, bind throws and names the first
 * absent id. The root is returned by getRoot and also stored as mSwipeRefresh, so both refer to
 * the same view.
 */
package org.zalratra.adappmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import org.zalratra.adappmobile.R;

public final class LayoutListingBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final ProgressBar downLoader;

  @NonNull
  public final EditText edtSearch;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final ProgressBar mSearchLoader;

  @NonNull
  public final SwipeRefreshLayout mSwipeRefresh;

  @NonNull
  public final RelativeLayout rlSearch;

  private LayoutListingBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull ProgressBar downLoader, @NonNull EditText edtSearch, @NonNull ImageView ivCancel,
      @NonNull ImageView ivClear, @NonNull RecyclerView mRecyclerView,
      @NonNull ProgressBar mSearchLoader, @NonNull SwipeRefreshLayout mSwipeRefresh,
      @NonNull RelativeLayout rlSearch) {
    this.rootView = rootView;
    this.downLoader = downLoader;
    this.edtSearch = edtSearch;
    this.ivCancel = ivCancel;
    this.ivClear = ivClear;
    this.mRecyclerView = mRecyclerView;
    this.mSearchLoader = mSearchLoader;
    this.mSwipeRefresh = mSwipeRefresh;
    this.rlSearch = rlSearch;
  }

  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root is returned detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is kept false in the inflate call and applied below with addView. parent must
    // therefore be non-null whenever that flag is true.
    View root = inflater.inflate(R.layout.layout_listing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block to the throw. Because id is overwritten before
    // every search, it names the child that was not found.
    missingId: {
      id = R.id.downLoader;
      // The search looks under the root for this id. When nothing carries it, the result is null
      // and the break below is taken.
      ProgressBar downLoader = ViewBindings.findChildViewById(rootView, id);
      if (downLoader == null) {
        break missingId;
      }

      id = R.id.edtSearch;
      EditText edtSearch = ViewBindings.findChildViewById(rootView, id);
      if (edtSearch == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivClear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      // The list view is required like every other child here. A layout without it ends in the
      // missing-view exception, not in a binding whose list field is null.
      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.mSearchLoader;
      ProgressBar mSearchLoader = ViewBindings.findChildViewById(rootView, id);
      if (mSearchLoader == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a SwipeRefreshLayout throws only
      // after the first six children have been found, and its error is a ClassCastException, not
      // the missing-id message.
      SwipeRefreshLayout mSwipeRefresh = (SwipeRefreshLayout) rootView;

      // rlSearch is checked last. A layout missing only this view still runs all the earlier
      // lookups before the throw names rlSearch.
      id = R.id.rlSearch;
      RelativeLayout rlSearch = ViewBindings.findChildViewById(rootView, id);
      if (rlSearch == null) {
        break missingId;
      }

      return new LayoutListingBinding((SwipeRefreshLayout) rootView, downLoader, edtSearch, ivCancel,
          ivClear, mRecyclerView, mSearchLoader, mSwipeRefresh, rlSearch);
    }
    // The resource name gives the readable "package:type/entry" form of the failing id. For
    // example, a missing ivClear with every earlier view present produces a message ending in
    // id/ivClear.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
