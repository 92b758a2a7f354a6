/*
 * Wraps the fragment_web layout: a WebView, a ProgressBar and an included header, all inside a
 * FrameLayout root, with the header's own children held by a nested HeaderBinding. The inflate
 * overloads create the tree and delegate to bind, which finds each child by id and refuses to
 * build the holder if any is absent. Because the header is bound through HeaderBinding.bind, a
 * fault inside the header surfaces from that call before the remaining children here are checked.
 */
package org.zalratra.adappmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import org.zalratra.adappmobile.R;

public final class FragmentWebBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nested holder for the included header; its getRoot is the view found under R.id.header.
   */
  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final ProgressBar mProgressBar;

  @NonNull
  public final WebView mWebView;

  private FragmentWebBinding(@NonNull FrameLayout rootView, @NonNull HeaderBinding header,
      @NonNull ProgressBar mProgressBar, @NonNull WebView mWebView) {
    this.rootView = rootView;
    this.header = header;
    this.mProgressBar = mProgressBar;
    this.mWebView = mWebView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in 'id' for the error below.
    int id;
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The view found under R.id.header must be a Toolbar with ivLeft, ivRight, ivSearch and
      // tvHeader inside. Otherwise HeaderBinding.bind throws, naming its own missing id rather
      // than one from this layout.
      HeaderBinding binding_header = HeaderBinding.bind(header);

      id = R.id.mProgressBar;
      ProgressBar mProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (mProgressBar == null) {
        break missingId;
      }

      id = R.id.mWebView;
      WebView mWebView = ViewBindings.findChildViewById(rootView, id);
      if (mWebView == null) {
        break missingId;
      }

      return new FragmentWebBinding((FrameLayout) rootView, binding_header, mProgressBar, mWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
