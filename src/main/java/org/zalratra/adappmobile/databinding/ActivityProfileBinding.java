/*
 * Binds the activity_profile layout, which has a LinearLayout root, to an update button, a
 * FrameLayout container, an included header, two images, a progress bar and two text labels.
 * inflate builds the views and passes the root to bind. bind resolves each id in a fixed order and
 * stops at the first that is missing. The header view is wrapped by HeaderBinding.bind, so callers
 * reach its children through the header field. All references are final and set once by the
 * private constructor.
 */
package org.zalratra.adappmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import org.zalratra.adappmobile.R;

public final class ActivityProfileBinding implements ViewBinding {
  /**
   * Exposed through getRoot() as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnUpdate;

  @NonNull
  public final FrameLayout container;

  /**
   * Binding of the included header, built from the view found under R.id.header rather than
   * holding that view directly.
   */
  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final ImageView ivProfile;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvUsername;

  /**
   * Called only from bind once every lookup has succeeded.
   */
  private ActivityProfileBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnUpdate, @NonNull FrameLayout container,
      @NonNull HeaderBinding header, @NonNull ImageView ivCamera, @NonNull ImageView ivProfile,
      @NonNull ProgressBar progressBar, @NonNull TextView tvName, @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.btnUpdate = btnUpdate;
    this.container = container;
    this.header = header;
    this.ivCamera = ivCamera;
    this.ivProfile = ivProfile;
    this.progressBar = progressBar;
    this.tvName = tvName;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and no container layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; attaching happens below only when asked, and then parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    // On a missing view, break out with id holding the id that was not found.
    int id;
    // The return inside this block is the only successful exit; any break falls through to the
    // throw.
    missingId: {
      // Only the first missing id in this order is reported; if btnUpdate and tvName were both
      // absent, the message names btnUpdate.
      id = R.id.btnUpdate;
      MaterialButton btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.header;
      // Checked as a plain View so a missing include fails with R.id.header before
      // HeaderBinding.bind runs.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Exceptions from HeaderBinding.bind are not caught here and reach the caller unchanged.
      HeaderBinding binding_header = HeaderBinding.bind(header);

      id = R.id.ivCamera;
      ImageView ivCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      ImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      // A top view that is not a LinearLayout makes this cast throw ClassCastException.
      return new ActivityProfileBinding((LinearLayout) rootView, btnUpdate, container,
          binding_header, ivCamera, ivProfile, progressBar, tvName, tvUsername);
    }
    // getResourceName returns package:id/name, which is appended to the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
