/*
 * Binds the side_bar layout: a LinearLayout root holding a header with an avatar and name, a
 * logout progress bar and six text views. inflate creates the tree and passes its root to bind.
 * bind resolves ten children by id, with the root cast to LinearLayout partway through, and
 * returns the binding or throws naming the first missing id. llSideBar is the root itself, so it
 * is the same object that getRoot returns.
 */
package org.zalratra.adappmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import org.zalratra.adappmobile.R;

public final class SideBarBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout headerLay;

  @NonNull
  public final ImageView ivAvatar;

  /**
   * Holds the root view, not a separate child, so changes through it affect the whole sidebar.
   */
  @NonNull
  public final LinearLayout llSideBar;

  @NonNull
  public final ProgressBar mLogoutLoader;

  @NonNull
  public final TextView tvDocuments;

  @NonNull
  public final TextView tvEvents;

  @NonNull
  public final TextView tvHome;

  @NonNull
  public final TextView tvLogout;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView tvWeb;

  /**
   * All twelve references are final and set only here, and bind is the only caller of this private
   * constructor.
   */
  private SideBarBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout headerLay,
      @NonNull ImageView ivAvatar, @NonNull LinearLayout llSideBar,
      @NonNull ProgressBar mLogoutLoader, @NonNull TextView tvDocuments, @NonNull TextView tvEvents,
      @NonNull TextView tvHome, @NonNull TextView tvLogout, @NonNull TextView tvName,
      @NonNull TextView tvVersion, @NonNull TextView tvWeb) {
    this.rootView = rootView;
    this.headerLay = headerLay;
    this.ivAvatar = ivAvatar;
    this.llSideBar = llSideBar;
    this.mLogoutLoader = mLogoutLoader;
    this.tvDocuments = tvDocuments;
    this.tvEvents = tvEvents;
    this.tvHome = tvHome;
    this.tvLogout = tvLogout;
    this.tvName = tvName;
    this.tvVersion = tvVersion;
    this.tvWeb = tvWeb;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SideBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root carries no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SideBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for layout params during inflation. The addView below does the
    // attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.side_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each lookup records its id before searching, so the throw after this block names whichever
    // view was missing first.
    missingId: {
      id = R.id.headerLay;
      // A view with this id but of a type other than RelativeLayout throws ClassCastException on
      // this assignment rather than returning null.
      RelativeLayout headerLay = ViewBindings.findChildViewById(rootView, id);
      if (headerLay == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      // The root is cast here, after two lookups, so a root that is not a LinearLayout throws
      // ClassCastException only once headerLay and ivAvatar have been found.
      LinearLayout llSideBar = (LinearLayout) rootView;

      id = R.id.mLogoutLoader;
      ProgressBar mLogoutLoader = ViewBindings.findChildViewById(rootView, id);
      if (mLogoutLoader == null) {
        break missingId;
      }

      id = R.id.tvDocuments;
      TextView tvDocuments = ViewBindings.findChildViewById(rootView, id);
      if (tvDocuments == null) {
        break missingId;
      }

      id = R.id.tvEvents;
      TextView tvEvents = ViewBindings.findChildViewById(rootView, id);
      if (tvEvents == null) {
        break missingId;
      }

      id = R.id.tvHome;
      TextView tvHome = ViewBindings.findChildViewById(rootView, id);
      if (tvHome == null) {
        break missingId;
      }

      id = R.id.tvLogout;
      TextView tvLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvLogout == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // tvWeb is checked last. A layout missing only this view runs all the earlier lookups before
      // the throw names tvWeb.
      id = R.id.tvWeb;
      TextView tvWeb = ViewBindings.findChildViewById(rootView, id);
      if (tvWeb == null) {
        break missingId;
      }

      // The root is passed as both the private root and llSideBar, so getRoot and llSideBar return
      // the same instance.
      return new SideBarBinding((LinearLayout) rootView, headerLay, ivAvatar, llSideBar,
          mLogoutLoader, tvDocuments, tvEvents, tvHome, tvLogout, tvName, tvVersion, tvWeb);
    }
    // getResourceName gives the "package:type/entry" form of the failing id. For example, with
    // every view up to tvHome present but tvLogout absent, the message ends in id/tvLogout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
