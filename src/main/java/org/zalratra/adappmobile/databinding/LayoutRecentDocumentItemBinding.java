/*
 * Binds the layout_recent_document_item layout: a ConstraintLayout root holding a checkbox, three
 * text views, an HtmlTextView title and a plain View. inflate creates the tree and passes its root
 * to bind. bind resolves six children by id in a fixed order and returns the binding, or throws
 * with the first id it could not find. cardView and getRoot give the same root object.
 */
package org.zalratra.adappmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import org.zalratra.adappmobile.R;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public final class LayoutRecentDocumentItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cardView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTag;

  /**
   * Typed as HtmlTextView, so the view carrying tvTitle in the layout must be that class or a
   * subclass of it.
   */
  @NonNull
  public final HtmlTextView tvTitle;

  /**
   * Kept as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View vvItem;

  private LayoutRecentDocumentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cardView, @NonNull CheckBox checkbox, @NonNull TextView tvDate,
      @NonNull TextView tvSubTitle, @NonNull TextView tvTag, @NonNull HtmlTextView tvTitle,
      @NonNull View vvItem) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.checkbox = checkbox;
    this.tvDate = tvDate;
    this.tvSubTitle = tvSubTitle;
    this.tvTag = tvTag;
    this.tvTitle = tvTitle;
    this.vvItem = vvItem;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecentDocumentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root keeps no parent-derived layout params, and it stays detached until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecentDocumentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation so that attachToParent can decide it below. That path needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_recent_document_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecentDocumentItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break out of this block jumps to the throw with id naming the lookup that failed.
    missingId: {
      // Treating the root as cardView requires it to be a ConstraintLayout, or a
      // ClassCastException is thrown before any child is searched.
      ConstraintLayout cardView = (ConstraintLayout) rootView;

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      // The assignment casts the found view to HtmlTextView. A plain TextView with this id would
      // throw ClassCastException, not take the missing-view path.
      HtmlTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vvItem;
      View vvItem = ViewBindings.findChildViewById(rootView, id);
      if (vvItem == null) {
        break missingId;
      }

      // The root is passed as both the private root and cardView, so the two fields share one
      // instance.
      return new LayoutRecentDocumentItemBinding((ConstraintLayout) rootView, cardView, checkbox,
          tvDate, tvSubTitle, tvTag, tvTitle, vvItem);
    }
    // For example, with checkbox and tvDate present but tvSubTitle absent, id holds
    // R.id.tvSubTitle and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
