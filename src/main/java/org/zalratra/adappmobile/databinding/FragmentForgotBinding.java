/*
 * View binding for the fragment_forgot form, holding the username field, the mForgot button and
 * the tvLogin text view. inflate creates the layout unattached, adds it to parent by hand when
 * asked, and passes the root to bind. bind resolves the three required children by id in order and
 * throws on the first missing one, so a returned binding never holds a null view.
 */
package org.zalratra.adappmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import org.zalratra.adappmobile.R;

/**
 * Holds the views of the fragment_forgot layout.
 */
public final class FragmentForgotBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton mForgot;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextInputEditText username;

  private FragmentForgotBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton mForgot,
      @NonNull TextView tvLogin, @NonNull TextInputEditText username) {
    this.rootView = rootView;
    this.mForgot = mForgot;
    this.tvLogin = tvLogin;
    this.username = username;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgotBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so root layout attributes are not applied against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_forgot, parent, false);
    if (attachToParent) {
      // NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotBinding bind(@NonNull View rootView) {
    // On a missing view, break out with id holding the id that was not found.
    int id;
    missingId: {
      // Checked first; if mForgot and username are both missing, the message names mForgot.
      id = R.id.mForgot;
      MaterialButton mForgot = ViewBindings.findChildViewById(rootView, id);
      if (mForgot == null) {
        break missingId;
      }

      id = R.id.tvLogin;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.username;
      // An unchecked generic lookup: a view of another type under this id throws
      // ClassCastException here, not the missing-view error.
      TextInputEditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // Requires a LinearLayout root, else ClassCastException.
      return new FragmentForgotBinding((LinearLayout) rootView, mForgot, tvLogin, username);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
