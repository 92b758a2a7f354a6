/*
 * Holds typed references to the views of the fragment_intro layout: two SnapTextView children and
 * a sign-in MaterialButton under a ConstraintLayout root. A caller can use either inflate
 * overload, which builds the view tree and hands it to bind. A caller can also pass a tree
 * inflated elsewhere straight to bind. bind looks up each required child by id and builds the
 * holder only when every one is found; otherwise it throws a NullPointerException naming the first
 * absent id.
 */
package org.zalratra.adappmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import org.zalratra.adappmobile.R;
import org.zalratra.adappmobile.customviews.SnapTextView;

public final class FragmentIntroBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SnapTextView adms;

  @NonNull
  public final SnapTextView admsSub;

  @NonNull
  public final MaterialButton btnSignIn;

  private FragmentIntroBinding(@NonNull ConstraintLayout rootView, @NonNull SnapTextView adms,
      @NonNull SnapTextView admsSub, @NonNull MaterialButton btnSignIn) {
    this.rootView = rootView;
    this.adms = adms;
    this.admsSub = admsSub;
    this.btnSignIn = btnSignIn;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can use it to build the root's
    // layout params, while attaching is left to the flag below.
    View root = inflater.inflate(R.layout.fragment_intro, parent, false);
    // When attachToParent is true the parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIntroBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in 'id' for the error below.
    int id;
    missingId: {
      id = R.id.adms;
      SnapTextView adms = ViewBindings.findChildViewById(rootView, id);
      if (adms == null) {
        break missingId;
      }

      id = R.id.adms_sub;
      SnapTextView admsSub = ViewBindings.findChildViewById(rootView, id);
      if (admsSub == null) {
        break missingId;
      }

      id = R.id.btnSignIn;
      MaterialButton btnSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnSignIn == null) {
        break missingId;
      }

      return new FragmentIntroBinding((ConstraintLayout) rootView, adms, admsSub, btnSignIn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
