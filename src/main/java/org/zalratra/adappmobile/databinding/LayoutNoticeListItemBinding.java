/*
 * Binds the layout_notice_list_item layout, whose ConstraintLayout root holds a checkbox, a Flow
 * helper, several images, a marker view, a nested AdapRecyclerView and four text views. inflate
 * creates the tree and bind looks up eleven children by id in declaration order. bind returns the
 * binding only when every child is present and otherwise throws with the first missing id.
 * cardView is the root itself, so it is the same object that getRoot returns.
 */
package org.zalratra.adappmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import org.zalratra.adappmobile.R;
import org.zalratra.adappmobile.customviews.AdapRecyclerView;

public final class LayoutNoticeListItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cardView;

  @NonNull
  public final CheckBox checkbox;

  /**
   * Flow is a ConstraintLayout helper that arranges other views by reference. Here it is still
   * required like every other child, so a layout without it cannot be bound.
   */
  @NonNull
  public final Flow flow;

  @NonNull
  public final ImageView ivAvatar;

  /**
   * Declared as plain View, so callers get only View methods on it unless they cast it.
   */
  @NonNull
  public final View ivCircle;

  @NonNull
  public final ImageView ivOption;

  @NonNull
  public final ImageView ivPin;

  @NonNull
  public final AdapRecyclerView mAttachmentView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvPostedBy;

  @NonNull
  public final TextView tvSentDate;

  @NonNull
  public final TextView tvTag;

  private LayoutNoticeListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cardView, @NonNull CheckBox checkbox, @NonNull Flow flow,
      @NonNull ImageView ivAvatar, @NonNull View ivCircle, @NonNull ImageView ivOption,
      @NonNull ImageView ivPin, @NonNull AdapRecyclerView mAttachmentView,
      @NonNull TextView tvContent, @NonNull TextView tvPostedBy, @NonNull TextView tvSentDate,
      @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.checkbox = checkbox;
    this.flow = flow;
    this.ivAvatar = ivAvatar;
    this.ivCircle = ivCircle;
    this.ivOption = ivOption;
    this.ivPin = ivPin;
    this.mAttachmentView = mAttachmentView;
    this.tvContent = tvContent;
    this.tvPostedBy = tvPostedBy;
    this.tvSentDate = tvSentDate;
    this.tvTag = tvTag;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNoticeListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, which leaves adding the root to a container up to
    // the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNoticeListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is deliberately passed as false here and honoured by the addView below, which
    // needs a non-null parent whenever the flag is true.
    View root = inflater.inflate(R.layout.layout_notice_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNoticeListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every lookup below stores its id first, so a break always leaves id pointing at the view
    // just found missing.
    missingId: {
      // Taking the root as cardView requires the root to be a ConstraintLayout. Any other root
      // type throws ClassCastException before the first lookup.
      ConstraintLayout cardView = (ConstraintLayout) rootView;

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.flow;
      // The result is cast to Flow on assignment. A view with this id but of another type throws
      // ClassCastException instead of yielding null.
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivCircle;
      View ivCircle = ViewBindings.findChildViewById(rootView, id);
      if (ivCircle == null) {
        break missingId;
      }

      id = R.id.ivOption;
      ImageView ivOption = ViewBindings.findChildViewById(rootView, id);
      if (ivOption == null) {
        break missingId;
      }

      id = R.id.ivPin;
      ImageView ivPin = ViewBindings.findChildViewById(rootView, id);
      if (ivPin == null) {
        break missingId;
      }

      id = R.id.mAttachmentView;
      // This child must be an AdapRecyclerView, or the assignment cast fails in the same way as
      // for the other typed lookups.
      AdapRecyclerView mAttachmentView = ViewBindings.findChildViewById(rootView, id);
      if (mAttachmentView == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvPostedBy;
      TextView tvPostedBy = ViewBindings.findChildViewById(rootView, id);
      if (tvPostedBy == null) {
        break missingId;
      }

      id = R.id.tvSentDate;
      TextView tvSentDate = ViewBindings.findChildViewById(rootView, id);
      if (tvSentDate == null) {
        break missingId;
      }

      // tvTag is the last required child. A layout missing only this view runs all ten earlier
      // lookups before the throw names tvTag.
      id = R.id.tvTag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      // The root is passed twice, once as the private root and once as cardView, so both fields
      // hold the same instance.
      return new LayoutNoticeListItemBinding((ConstraintLayout) rootView, cardView, checkbox, flow,
          ivAvatar, ivCircle, ivOption, ivPin, mAttachmentView, tvContent, tvPostedBy, tvSentDate,
          tvTag);
    }
    // Reached only through a break. For example, if ivAvatar and ivPin are both absent, id still
    // holds ivAvatar because it is checked first, and the message names only that one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
