/*
 * Gives typed access to the fragment_login layout under a LinearLayout root: a logo ImageView, a
 * login MaterialButton, username and password TextInputEditText fields, and a TextView with id
 * tvForgot. Either inflate overload creates the tree from the layout and passes it to bind; bind
 * can also be called on a tree inflated elsewhere. bind resolves the five children in a fixed
 * order and returns a holder only if all of them exist, so every public field is non-null once an
 * instance exists.
 */
package org.zalratra.adappmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import org.zalratra.adappmobile.R;

public final class FragmentLoginBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final MaterialButton mLogin;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextView tvForgot;

  @NonNull
  public final TextInputEditText username;

  private FragmentLoginBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLogo,
      @NonNull MaterialButton mLogin, @NonNull TextInputEditText password,
      @NonNull TextView tvForgot, @NonNull TextInputEditText username) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.mLogin = mLogin;
    this.password = password;
    this.tvForgot = tvForgot;
    this.username = username;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, a null parent makes addView throw; with false, the parent, if
    // given, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in 'id' for the error below.
    int id;
    missingId: {
      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.mLogin;
      MaterialButton mLogin = ViewBindings.findChildViewById(rootView, id);
      if (mLogin == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.tvForgot;
      TextView tvForgot = ViewBindings.findChildViewById(rootView, id);
      if (tvForgot == null) {
        break missingId;
      }

      id = R.id.username;
      TextInputEditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // The cast requires the root of the passed tree to be a LinearLayout; any other root type
      // fails here with a ClassCastException rather than the missing-view error.
      return new FragmentLoginBinding((LinearLayout) rootView, ivLogo, mLogin, password, tvForgot,
          username);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
