/*
 * View binding for the edit-profile form: name and password inputs, an update button and three
 * text views. inflate creates the layout unattached, attaches it by hand if asked, and passes the
 * root to bind. bind resolves the six required children in declaration order and throws
 * NullPointerException naming the first missing id, so a built binding holds only non-null views.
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
 * Holds the views of the fragment_edit_profile layout.
 */
public final class FragmentEditProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnUpdate;

  @NonNull
  public final TextInputEditText name;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextView tvGenPass;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvUsername;

  private FragmentEditProfileBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnUpdate, @NonNull TextInputEditText name,
      @NonNull TextInputEditText password, @NonNull TextView tvGenPass, @NonNull TextView tvName,
      @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.btnUpdate = btnUpdate;
    this.name = name;
    this.password = password;
    this.tvGenPass = tvGenPass;
    this.tvName = tvName;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate's return value the layout root, which bind casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.fragment_edit_profile, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditProfileBinding bind(@NonNull View rootView) {
    // On a missing view, break out with id holding the id that was not found.
    int id;
    missingId: {
      // Checked first: if btnUpdate and tvUsername are both missing, the message names btnUpdate.
      id = R.id.btnUpdate;
      MaterialButton btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.name;
      // findChildViewById returns an unchecked generic, so if the view with this id is not a
      // TextInputEditText the assignment throws ClassCastException rather than reporting a missing
      // view.
      TextInputEditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.tvGenPass;
      TextView tvGenPass = ViewBindings.findChildViewById(rootView, id);
      if (tvGenPass == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; another root type throws ClassCastException.
      return new FragmentEditProfileBinding((LinearLayout) rootView, btnUpdate, name, password,
          tvGenPass, tvName, tvUsername);
    }
    // Resource name of the missing id, of the form package:id/tvUsername.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
