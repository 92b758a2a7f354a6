/*
 * Binds the activity_create_notice layout, which has a LinearLayout root, to typed final fields
 * for its inputs, buttons, icons, list, labels and included header. inflate creates the views and
 * passes the root to bind. bind resolves each id in declaration order and stops at the first one
 * missing. The included header is not kept as a raw view. It is wrapped by HeaderBinding.bind, so
 * its children are reached through the header field. The object holds only final references and
 * never changes after the private constructor runs.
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
import androidx.constraintlayout.helper.widget.Flow;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.zalratra.adappmobile.R;

public final class ActivityCreateNoticeBinding implements ViewBinding {
  /**
   * Returned by getRoot() as a LinearLayout; bind casts the passed-in root to this type when
   * constructing.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnPost;

  @NonNull
  public final TextInputEditText edtMsg;

  /**
   * A ConstraintLayout Flow helper, found by id like any other child.
   */
  @NonNull
  public final Flow flow;

  /**
   * Holds the binding of the included header, not the header view itself; its root is the view
   * found under R.id.header.
   */
  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final ImageView ivFiles;

  @NonNull
  public final ImageView ivGallery;

  @NonNull
  public final LinearLayout llBottom;

  /**
   * Found by id only; adapter and layout manager setup are left to whoever uses this binding.
   */
  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final View shadow;

  @NonNull
  public final TextView tvFMAdmin;

  @NonNull
  public final TextView tvHR;

  @NonNull
  public final TextView tvSendTo;

  @NonNull
  public final TextView tvStaff;

  @NonNull
  public final TextView tvSupervisor;

  @NonNull
  public final TextInputLayout writeLay;

  /**
   * Only reachable from bind, after all sixteen lookups and the header wrap have succeeded.
   */
  private ActivityCreateNoticeBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnPost, @NonNull TextInputEditText edtMsg, @NonNull Flow flow,
      @NonNull HeaderBinding header, @NonNull ImageView ivCamera, @NonNull ImageView ivFiles,
      @NonNull ImageView ivGallery, @NonNull LinearLayout llBottom,
      @NonNull RecyclerView mRecyclerView, @NonNull View shadow, @NonNull TextView tvFMAdmin,
      @NonNull TextView tvHR, @NonNull TextView tvSendTo, @NonNull TextView tvStaff,
      @NonNull TextView tvSupervisor, @NonNull TextInputLayout writeLay) {
    this.rootView = rootView;
    this.btnPost = btnPost;
    this.edtMsg = edtMsg;
    this.flow = flow;
    this.header = header;
    this.ivCamera = ivCamera;
    this.ivFiles = ivFiles;
    this.ivGallery = ivGallery;
    this.llBottom = llBottom;
    this.mRecyclerView = mRecyclerView;
    this.shadow = shadow;
    this.tvFMAdmin = tvFMAdmin;
    this.tvHR = tvHR;
    this.tvSendTo = tvSendTo;
    this.tvStaff = tvStaff;
    this.tvSupervisor = tvSupervisor;
    this.writeLay = writeLay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent, so no container layout params are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the view manually, so bind receives the
    // layout's own root. Passing true for attachToParent requires a non-null parent, since addView
    // is called on it.
    View root = inflater.inflate(R.layout.activity_create_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateNoticeBinding bind(@NonNull View rootView) {
    // On a missing view, break out with id holding the id that was not found.
    int id;
    // Leaving this block other than by its return means a lookup failed and id holds the missing
    // view's id.
    missingId: {
      // Order matters only for error reporting: the first absent id in this sequence is the one
      // named, even if later ones are missing too.
      id = R.id.btnPost;
      MaterialButton btnPost = ViewBindings.findChildViewById(rootView, id);
      if (btnPost == null) {
        break missingId;
      }

      id = R.id.edtMsg;
      TextInputEditText edtMsg = ViewBindings.findChildViewById(rootView, id);
      if (edtMsg == null) {
        break missingId;
      }

      id = R.id.flow;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      // The header is looked up as a plain View first, so a missing include is reported as
      // R.id.header before HeaderBinding.bind ever runs.
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Nothing here catches exceptions from HeaderBinding.bind, so anything it throws reaches the
      // caller directly instead of going through the missingId path.
      HeaderBinding binding_header = HeaderBinding.bind(header);

      id = R.id.ivCamera;
      ImageView ivCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.ivFiles;
      ImageView ivFiles = ViewBindings.findChildViewById(rootView, id);
      if (ivFiles == null) {
        break missingId;
      }

      id = R.id.ivGallery;
      ImageView ivGallery = ViewBindings.findChildViewById(rootView, id);
      if (ivGallery == null) {
        break missingId;
      }

      id = R.id.llBottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.shadow;
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.tvFMAdmin;
      TextView tvFMAdmin = ViewBindings.findChildViewById(rootView, id);
      if (tvFMAdmin == null) {
        break missingId;
      }

      id = R.id.tvHR;
      TextView tvHR = ViewBindings.findChildViewById(rootView, id);
      if (tvHR == null) {
        break missingId;
      }

      id = R.id.tvSendTo;
      TextView tvSendTo = ViewBindings.findChildViewById(rootView, id);
      if (tvSendTo == null) {
        break missingId;
      }

      id = R.id.tvStaff;
      TextView tvStaff = ViewBindings.findChildViewById(rootView, id);
      if (tvStaff == null) {
        break missingId;
      }

      id = R.id.tvSupervisor;
      TextView tvSupervisor = ViewBindings.findChildViewById(rootView, id);
      if (tvSupervisor == null) {
        break missingId;
      }

      id = R.id.writeLay;
      TextInputLayout writeLay = ViewBindings.findChildViewById(rootView, id);
      if (writeLay == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException if the layout's top view is not a LinearLayout.
      return new ActivityCreateNoticeBinding((LinearLayout) rootView, btnPost, edtMsg, flow,
          binding_header, ivCamera, ivFiles, ivGallery, llBottom, mRecyclerView, shadow, tvFMAdmin,
          tvHR, tvSendTo, tvStaff, tvSupervisor, writeLay);
    }
    // The full resource name, such as <package>:id/writeLay, is appended to the fixed message
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
